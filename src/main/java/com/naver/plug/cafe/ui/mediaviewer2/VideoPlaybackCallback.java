/*
 * Fullscreen listener built for one video: it keeps the page, a Context and the video id, and on
 * each fullscreen change calls VideoPage.playWithNetworkCheck with them and whether fullscreen was
 * entered.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;

/**
 * 전체화면 변경 콜백 핸들러
 */
public final class VideoPlaybackCallback implements VideoPage.FullscreenListener {

    private final VideoPage videoView;
    private final Context context;
    /**
     * Fixed at creation, so a listener always plays the video it was made for.
     */
    private final String videoId;

    private VideoPlaybackCallback(VideoPage videoView, Context context, String videoId) {
        this.videoView = videoView;
        this.context = context;
        this.videoId = videoId;
    }

    public static VideoPage.FullscreenListener create(VideoPage videoView, Context context, String videoId) {
        return new VideoPlaybackCallback(videoView, context, videoId);
    }

    @Override
    public void onFullscreenChanged(boolean entered) {
        VideoPage.playWithNetworkCheck(videoView, context, videoId, entered);
    }
}
