/*
 * Click listener that calls VideoPage.onCancelClick with its owning page and the tapped view. It
 * holds only that page, so one instance can serve several views.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.view.View;

public final class ViewRetryClickListener implements View.OnClickListener {
  private final VideoPage owner;

  private ViewRetryClickListener(VideoPage owner) {
    this.owner = owner;
  }

  public static View.OnClickListener of(VideoPage owner) {
    return new ViewRetryClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    VideoPage.onCancelClick(owner, v);
  }
}
