package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * A video attached to an article; the article shows it by its logo image.
 */
public class VideoAttachment extends Attachment {
    public Uri videoUri;
    /** The upload's answer, null until it is uploaded. */
    public Object response;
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

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }
}
