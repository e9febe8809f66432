package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * An attached video.
 */
public class VideoAttachment extends Attachment {
    public Uri videoUri;

    public VideoAttachment(Uri videoUri) {
        this.videoUri = videoUri;
    }

    @Override
    public Uri getModifyImageUri() {
        return videoUri;
    }
}
