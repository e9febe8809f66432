package com.naver.plug.ui.popup;

import android.view.View;

/**
 * Routes taps to PopupDialogOne.closeDialog, which closes through back handling.
 */
public final class CloseClickListener implements View.OnClickListener {
  private final PopupDialogOne popup;

  private CloseClickListener(PopupDialogOne popup) {
    this.popup = popup;
  }

  public static View.OnClickListener create(PopupDialogOne popup) {
    return new CloseClickListener(popup);
  }

  @Override
  public void onClick(View v) {
    PopupDialogOne.closeDialog(popup, v);
  }
}
