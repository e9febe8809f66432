/*
 * Forwards the video view's full-screen request to VideoPage.openFullscreen for the page given to
 * create, which hands that page's video view to MainScreenManager.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

public final class VideoFullscreenListener implements PlugVideoView.OnFullScreenListener {

    private final VideoPage page;

    private VideoFullscreenListener(VideoPage page) {
        this.page = page;
    }

    public static PlugVideoView.OnFullScreenListener create(VideoPage page) {
        return new VideoFullscreenListener(page);
    }

    @Override
    public void onFullScreen() {
        VideoPage.openFullscreen(page);
    }
}
