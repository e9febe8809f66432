/*
 * Click listener holding one VideoPage that calls VideoPage.hideDataAlert with that page and the
 * clicked view on every click.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.view.View;

public final class RetryClickListener2 implements View.OnClickListener {

    private final VideoPage videoView;

    private RetryClickListener2(VideoPage videoView) {
        this.videoView = videoView;
    }

    public static View.OnClickListener create(VideoPage videoView) {
        return new RetryClickListener2(videoView);
    }

    @Override
    public void onClick(View v) {
        VideoPage.hideDataAlert(videoView, v);
    }
}
