/*
 * Volley success listener for a play-key request. The untyped response is cast to
 * MootResponses.MootVideoPlayKey and passed, with the page, the video id and the Context, to
 * VideoPage.playVideo. The request must deliver that type, or the cast throws ClassCastException.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class VideoKeyResponseListener implements Response.Listener {
  private final VideoPage owner;
  private final String videoId;
  private final Context context;

  private VideoKeyResponseListener(VideoPage owner, String videoId, Context context) {
    this.owner = owner;
    this.videoId = videoId;
    this.context = context;
  }

  public static Response.Listener of(
      VideoPage owner, String videoId, Context context) {
    return new VideoKeyResponseListener(owner, videoId, context);
  }

  @Override
  public void onResponse(Object response) {
    VideoPage.playVideo(owner, videoId, context, (MootResponses.MootVideoPlayKey) response);
  }
}
