/*
 * Holds one WebViewArticlePopup and the popup item it shows. Every check-box change is forwarded
 * to WebViewArticlePopup.saveNotAgainState, which stores the current time when checked and 0 when
 * unchecked for that item's id.
 */
package com.naver.plug.ui.popup;

import android.widget.CompoundButton;

import com.naver.plug.cafe.api.Responses;

public final class WebViewNotAgainListener implements CompoundButton.OnCheckedChangeListener {
	
	private final WebViewArticlePopup popup;
	private final Responses.PopupListResponse.PopupItem item;
	
	private WebViewNotAgainListener(WebViewArticlePopup popup, Responses.PopupListResponse.PopupItem item) {
		this.popup = popup;
        this.item = item;
	}

	public static CompoundButton.OnCheckedChangeListener create(WebViewArticlePopup popup, Responses.PopupListResponse.PopupItem item) {
		return new WebViewNotAgainListener(popup, item);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		WebViewArticlePopup.saveNotAgainState(popup, item, buttonView, isChecked);
	}
}
