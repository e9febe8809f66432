/*
 * Fullscreen listener that holds a page, a Context and a video id. Each fullscreen change calls
 * VideoPage.checkNetworkAndLoad with those values and the new state, so every toggle reuses the
 * same video id.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;

public final class VideoKeyCallback implements VideoPage.FullscreenListener {
  private final VideoPage owner;
  private final Context context;
  private final String videoId;

  private VideoKeyCallback(VideoPage owner, Context context, String videoId) {
    this.owner = owner;
    this.context = context;
    this.videoId = videoId;
  }

  public static VideoPage.FullscreenListener of(
      VideoPage owner, Context context, String videoId) {
    return new VideoKeyCallback(owner, context, videoId);
  }

  @Override
  public void onFullscreenChanged(boolean isFullscreen) {
    VideoPage.checkNetworkAndLoad(owner, context, videoId, isFullscreen);
  }
}
