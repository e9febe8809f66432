/*
 * Video attachment that returns the video's own URI as its thumbnail URI and exposes a logo image
 * string through getArticlelogoImage.
 */
package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * A video attached to an article; the article shows it by its logo image.
 */
public class VideoAttachment extends Attachment {
    public Uri videoUri;
    private String articleLogoImage;

    public VideoAttachment(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public String getArticlelogoImage() {
        return articleLogoImage;
    }

    @Override
    public Uri getModifyImageUri() {
        return videoUri;
    }
}
