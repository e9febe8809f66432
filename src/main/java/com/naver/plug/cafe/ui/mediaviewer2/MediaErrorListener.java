/*
 * MediaPlayer error listener that keeps a VideoPage and a Context and passes each error callback,
 * with its codes, to VideoPage.onPlaybackError.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 재생 오류 핸들러
 */
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoPage videoView;
    private final Context context;

    private MediaErrorListener(VideoPage videoView, Context context) {
        this.videoView = videoView;
        this.context = context;
    }

    public static MediaPlayer.OnErrorListener create(VideoPage videoView, Context context) {
        return new MediaErrorListener(videoView, context);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The result of onPlaybackError is returned unchanged; returning false makes MediaPlayer
        // go on to call its completion listener.
        return VideoPage.onPlaybackError(videoView, context, mp, what, extra);
    }
}
