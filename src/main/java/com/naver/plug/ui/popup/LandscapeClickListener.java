/*
 * Captures a popup dialog, a list position and the popup list when created. A tap calls
 * PopupDialogOne.onLandscapeClick, which runs performAction for that entry. The position is fixed,
 * so later changes to the dialog's arguments do not affect an existing listener.
 */
package com.naver.plug.ui.popup;

import android.view.View;

import com.naver.plug.cafe.api.Responses;

public final class LandscapeClickListener implements View.OnClickListener {
  private final PopupDialogOne popup;
  private final int position;
  private final Responses.GamePopupList popups;

  private LandscapeClickListener(PopupDialogOne popup, int position, Responses.GamePopupList popups) {
    this.popup = popup;
    this.position = position;
    this.popups = popups;
  }

  public static View.OnClickListener create(PopupDialogOne popup, int position, Responses.GamePopupList popups) {
    return new LandscapeClickListener(popup, position, popups);
  }

  @Override
  public void onClick(View v) {
    PopupDialogOne.onLandscapeClick(popup, position, popups, v);
  }
}
