/*
 * Video attachment whose videoObject is null when built from an address alone and holds the post's
 * existing video when given; the field stays writable.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.moot.model.Post.Post;

/**
 * A video of a lounge post being written: a new file, or a video the post already has (videoObject).
 */
public class MootVideo extends VideoAttachment {
    public Post.VideoContent videoObject;

    public MootVideo(Uri videoUri) {
        super(videoUri);
    }

    public MootVideo(Uri videoUri, Post.VideoContent videoObject) {
        super(videoUri);
        this.videoObject = videoObject;
    }
}
