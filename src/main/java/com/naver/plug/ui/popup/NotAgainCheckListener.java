/*
 * Holds one GameTextPopup and the popup item it shows. Every check-box change is forwarded to
 * GameTextPopup.saveNotAgainState, so the item's stored value is rewritten on each toggle.
 */
package com.naver.plug.ui.popup;

import android.widget.CompoundButton;

import com.naver.plug.cafe.api.Responses;

public final class NotAgainCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private final GameTextPopup popup;
	private final Responses.PopupListResponse.PopupItem item;
	
	private NotAgainCheckListener(GameTextPopup popup, Responses.PopupListResponse.PopupItem item) {
		this.popup = popup;
        this.item = item;
	}

	public static CompoundButton.OnCheckedChangeListener create(GameTextPopup popup, Responses.PopupListResponse.PopupItem item) {
		return new NotAgainCheckListener(popup, item);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		GameTextPopup.saveNotAgainState(popup, item, buttonView, isChecked);
	}
}
