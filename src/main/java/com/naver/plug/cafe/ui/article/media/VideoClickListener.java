/*
 * Click listener for a video thumbnail, built by VideoItemHolder.bind through create. On each
 * click it hands its stored fragment view, handler and attachment, with the clicked view, to
 * VideoItemHolder.openVideo. openVideo calls fragmentView.onMediaClick and then launches the media
 * viewer for the attachment.
 */
package com.naver.plug.cafe.ui.article.media;

import android.view.View;

import com.naver.plug.cafe.ui.article.MediaClickHandler;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public final class VideoClickListener implements View.OnClickListener {
    private final MootArticleDetailFragmentView fragmentView;
    private final MediaClickHandler handler;
    private final VideoAttachment attachment;

    private VideoClickListener(MootArticleDetailFragmentView fragmentView, MediaClickHandler handler, VideoAttachment attachment) {
        this.fragmentView = fragmentView;
        this.handler = handler;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(MootArticleDetailFragmentView fragmentView, MediaClickHandler handler, VideoAttachment attachment) {
        return new VideoClickListener(fragmentView, handler, attachment);
    }

    @Override
    public void onClick(View v) {
        VideoItemHolder.openVideo(fragmentView, handler, attachment, v);
    }
}
