/*
 * Click listener that calls VideoPage.onRetryClick with its owning page and the tapped view. It
 * holds only that page, so one instance can serve several views.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.view.View;

public final class ViewPlayClickListener implements View.OnClickListener {
  private final VideoPage owner;

  private ViewPlayClickListener(VideoPage owner) {
    this.owner = owner;
  }

  public static View.OnClickListener of(VideoPage owner) {
    return new ViewPlayClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    VideoPage.onRetryClick(owner, v);
  }
}
