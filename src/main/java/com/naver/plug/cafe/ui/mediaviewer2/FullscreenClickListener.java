/*
 * Click listener that holds one VideoPage and forwards every click, with the clicked view, to
 * VideoPage.onCancelClick; instances come only from the create factory.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.view.View;

public final class FullscreenClickListener implements View.OnClickListener {

    private final VideoPage videoView;

    private FullscreenClickListener(VideoPage videoView) {
        this.videoView = videoView;
    }

    public static View.OnClickListener create(VideoPage videoView) {
        return new FullscreenClickListener(videoView);
    }

    @Override
    public void onClick(View v) {
        VideoPage.onCancelClick(videoView, v);
    }
}
