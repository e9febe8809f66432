/*
 * Ties the stop-option checkbox of a PopupDialogOne to one game popup item. Each check change
 * calls saveNotAgainState, which writes the current time when checked and 0 when unchecked, under
 * a key containing that item's id.
 */
package com.naver.plug.ui.popup;

import android.widget.CompoundButton;

import com.naver.plug.cafe.api.Responses;

public final class StopOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
  private final PopupDialogOne popup;
  private final Responses.GamePopupList.GamePopup item;

  private StopOptionCheckListener(PopupDialogOne popup, Responses.GamePopupList.GamePopup item) {
    this.popup = popup;
    this.item = item;
  }

  public static CompoundButton.OnCheckedChangeListener create(PopupDialogOne popup, Responses.GamePopupList.GamePopup item) {
    return new StopOptionCheckListener(popup, item);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    PopupDialogOne.saveNotAgainState(popup, item, buttonView, isChecked);
  }
}
