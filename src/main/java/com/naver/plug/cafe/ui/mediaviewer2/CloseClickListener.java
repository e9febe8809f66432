/*
 * Click listener that holds one VideoPage and, on every click, hands that page and the clicked
 * view to VideoPage.onConfirmClick; instances come only from create.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    private final VideoPage videoView;

    private CloseClickListener(VideoPage videoView) {
        this.videoView = videoView;
    }

    public static View.OnClickListener create(VideoPage videoView) {
        return new CloseClickListener(videoView);
    }

    @Override
    public void onClick(View v) {
        VideoPage.onConfirmClick(videoView, v);
    }
}
