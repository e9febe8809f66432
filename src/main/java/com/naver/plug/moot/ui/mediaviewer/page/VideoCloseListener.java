/*
 * Forwards the video view's close callback to VideoPage.resetVideo for the owning page, and holds
 * no state beyond that page.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

public final class VideoCloseListener implements PlugVideoView.OnCloseListener {
  private final VideoPage owner;

  private VideoCloseListener(VideoPage owner) {
    this.owner = owner;
  }

  public static PlugVideoView.OnCloseListener of(VideoPage owner) {
    return new VideoCloseListener(owner);
  }

  @Override
  public void onClose() {
    VideoPage.resetVideo(owner);
  }
}
