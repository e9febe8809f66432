package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * An image attached to an article. response is the upload's answer, null until it is uploaded.
 */
public class ImageAttachment extends Attachment {
    public Uri imageUri;
    public Object response;

    public ImageAttachment(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public Uri getModifyImageUri() {
        return imageUri;
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }
}
