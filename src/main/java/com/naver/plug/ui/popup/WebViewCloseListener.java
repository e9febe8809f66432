/*
 * Holds one WebViewArticlePopup and, on each click, passes it to the static closeDialog, which
 * closes the popup through the activity's back handling.
 */
package com.naver.plug.ui.popup;

import android.view.View;

public final class WebViewCloseListener implements View.OnClickListener {
	
	private final WebViewArticlePopup popup;
	
	private WebViewCloseListener(WebViewArticlePopup popup) {
		this.popup = popup;
	}

	public static View.OnClickListener create(WebViewArticlePopup popup) {
		return new WebViewCloseListener(popup);
	}

	@Override
	public void onClick(View v) {
		WebViewArticlePopup.closeDialog(popup, v);
	}
}
