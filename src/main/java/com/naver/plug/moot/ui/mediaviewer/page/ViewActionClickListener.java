/*
 * Click listener that calls VideoPage.onConfirmClick with its owning page and the tapped view. It
 * holds only that page, so one instance can serve any number of views.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.view.View;

public final class ViewActionClickListener implements View.OnClickListener {
  private final VideoPage owner;

  private ViewActionClickListener(VideoPage owner) {
    this.owner = owner;
  }

  public static View.OnClickListener of(VideoPage owner) {
    return new ViewActionClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    VideoPage.onConfirmClick(owner, v);
  }
}
