/*
 * Wraps a player's fullscreen listener so each change first passes through
 * MediaViewerPresenter.notifyPlayback, which may drop it after a drag before calling the wrapped
 * listener.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

public final class PlayerCallbackBridge implements VideoPage.FullscreenListener {
  private final MediaViewerPresenter presenter;
  private final VideoPage.FullscreenListener callback;

  private PlayerCallbackBridge(MediaViewerPresenter presenter, VideoPage.FullscreenListener callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  public static VideoPage.FullscreenListener of(MediaViewerPresenter presenter, VideoPage.FullscreenListener callback) {
    return new PlayerCallbackBridge(presenter, callback);
  }

  @Override
  public void onFullscreenChanged(boolean isFullscreen) {
    MediaViewerPresenter.notifyPlayback(presenter, callback, isFullscreen);
  }
}
