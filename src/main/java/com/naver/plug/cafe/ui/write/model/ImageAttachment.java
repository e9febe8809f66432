/*
 * Image attachment whose thumbnail URI is the image's own URI, as given to the constructor.
 */
package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * An image attached to an article.
 */
public class ImageAttachment extends Attachment {
    public Uri imageUri;

    public ImageAttachment(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public Uri getModifyImageUri() {
        return imageUri;
    }
}
