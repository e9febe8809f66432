/*
 * Adapts MediaPlayer's prepared callback to the static VideoPage.onPrepared, passing the owning
 * page and the prepared player.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
  private final VideoPage owner;

  private PreparedListener(VideoPage owner) {
    this.owner = owner;
  }

  public static MediaPlayer.OnPreparedListener of(VideoPage owner) {
    return new PreparedListener(owner);
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    VideoPage.onPrepared(owner, mp);
  }
}
