/*
 * Completion listener that holds a presenter and the From value it was created with. When playback
 * ends, it calls MediaViewerPresenter.onPlaybackCompleted, which posts a close event only when the
 * viewer came from BANNER.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.media.MediaPlayer;

import com.naver.plug.ui.dialog.MootMediaViewerDialog;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  private final MediaViewerPresenter presenter;
  private final MootMediaViewerDialog.From from;

  private VideoCompletionListener(MediaViewerPresenter presenter, MootMediaViewerDialog.From from) {
    this.presenter = presenter;
    this.from = from;
  }

  public static MediaPlayer.OnCompletionListener of(MediaViewerPresenter presenter, MootMediaViewerDialog.From from) {
    return new VideoCompletionListener(presenter, from);
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    MediaViewerPresenter.onPlaybackCompleted(presenter, from, mp);
  }
}
