/*
 * When the media player is prepared, calls VideoPage.enableControls, which turns on the control
 * toggle that bind switched off; the player itself is unused.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoPage page;

    private VideoPreparedListener(VideoPage page) {
        this.page = page;
    }

    public static MediaPlayer.OnPreparedListener create(VideoPage page) {
        return new VideoPreparedListener(page);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoPage.enableControls(page, mp);
    }
}
