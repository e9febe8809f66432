/*
 * Forwards MediaPlayer errors, with their what and extra codes, to VideoPage.onError, adding the
 * page and the captured Context. That method's boolean is returned unchanged as the handled flag.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;
import android.media.MediaPlayer;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
  private final VideoPage owner;
  private final Context context;

  private VideoErrorListener(VideoPage owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  public static MediaPlayer.OnErrorListener of(VideoPage owner, Context context) {
    return new VideoErrorListener(owner, context);
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    return VideoPage.onError(owner, context, mp, what, extra);
  }
}
