/*
 * Click listener bound to a presenter and the viewer's From value. Each tap goes to
 * MediaViewerPresenter.onCloseClicked, which closes the viewer for BANNER and otherwise stops the
 * video and shows its thumbnail.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.view.View;

import com.naver.plug.ui.dialog.MootMediaViewerDialog;

public final class VideoCloseClickListener implements View.OnClickListener {
  private final MediaViewerPresenter presenter;
  private final MootMediaViewerDialog.From from;

  private VideoCloseClickListener(MediaViewerPresenter presenter, MootMediaViewerDialog.From from) {
    this.presenter = presenter;
    this.from = from;
  }

  public static View.OnClickListener of(MediaViewerPresenter presenter, MootMediaViewerDialog.From from) {
    return new VideoCloseClickListener(presenter, from);
  }

  @Override
  public void onClick(View v) {
    MediaViewerPresenter.onCloseClicked(presenter, from, v);
  }
}
