package com.naver.plug.ui.popup;

import android.view.View;

/**
 * Click listener that closes its GameTextPopup.
 */
public final class CloseClickListener implements View.OnClickListener {
	
	private final GameTextPopup popup;
	
	private CloseClickListener(GameTextPopup popup) {
		this.popup = popup;
	}

	public static View.OnClickListener create(GameTextPopup popup) {
		return new CloseClickListener(popup);
	}

	@Override
	public void onClick(View v) {
		GameTextPopup.closeDialog(popup, v);
	}
}
