/*
 * Passes an API failure, as a PlugError, to VideoPage.onLoadFailed together with the owning page
 * and the Context captured when the listener was made. It keeps no other state.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class VideoRequestErrorListener implements ApiErrorListener {
  private final VideoPage owner;
  private final Context context;

  private VideoRequestErrorListener(VideoPage owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  public static ApiErrorListener of(VideoPage owner, Context context) {
    return new VideoRequestErrorListener(owner, context);
  }

  @Override
  public void onError(PlugError error) {
    VideoPage.onLoadFailed(owner, context, error);
  }
}
