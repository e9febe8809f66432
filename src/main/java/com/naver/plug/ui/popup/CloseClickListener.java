/*
 * Each factory sets exactly one of the two fields and leaves the other null. onClick tests popup
 * first, so a listener from create(GameTextPopup) always takes the GameTextPopup branch. The
 * tapped view is passed through to closeDialog unchanged.
 */
package com.naver.plug.ui.popup;

import android.view.View;

/**
 * Routes taps to the closeDialog of its popup (PopupDialogOne or GameTextPopup), which closes
 * through back handling.
 */
public final class CloseClickListener implements View.OnClickListener {
  private final PopupDialogOne popup;
  private final GameTextPopup textPopup;

  private CloseClickListener(PopupDialogOne popup, GameTextPopup textPopup) {
    this.popup = popup;
    this.textPopup = textPopup;
  }

  public static View.OnClickListener create(PopupDialogOne popup) {
    return new CloseClickListener(popup, null);
  }

  public static View.OnClickListener create(GameTextPopup popup) {
    return new CloseClickListener(null, popup);
  }

  @Override
  public void onClick(View v) {
    if (popup != null) {
      PopupDialogOne.closeDialog(popup, v);
    } else {
      GameTextPopup.closeDialog(textPopup, v);
    }
  }
}
