/*
 * Fullscreen listener that wraps the VideoPage's earlier listener: each change goes through
 * MediaViewerPresenter.handleStateChange, which drops it when a drag has armed the presenter's
 * skip flag and otherwise forwards it to the wrapped listener.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

/**
 * 상태 변경 콜백 핸들러
 */
public final class PresenterStateCallback implements VideoPage.FullscreenListener {

    private final MediaViewerPresenter presenter;
    /**
     * The listener that was installed on the page before this wrapper replaced it.
     */
    private final VideoPage.FullscreenListener callback;

    private PresenterStateCallback(MediaViewerPresenter presenter, VideoPage.FullscreenListener callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    public static VideoPage.FullscreenListener create(MediaViewerPresenter presenter,
                                                       VideoPage.FullscreenListener callback) {
        return new PresenterStateCallback(presenter, callback);
    }

    @Override
    public void onFullscreenChanged(boolean entered) {
        MediaViewerPresenter.handleStateChange(presenter, callback, entered);
    }
}
