/*
 * Turns the menu dialog's selection callback into a call on one MenuNameClickListener. Each
 * selected menu is passed to forwardMenuSelection, which makes it the board presenter's current
 * menu.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;

public final class MenuSelectForwarder implements MenuSelectDialog.MenuSelectListener {
	
	private final MenuNameClickListener listener;

	private MenuSelectForwarder(MenuNameClickListener listener) {
		this.listener = listener;
	}
	
	public static MenuSelectDialog.MenuSelectListener create(MenuNameClickListener listener) {
		return new MenuSelectForwarder(listener);
	}

	@Override
	public void onMenuSelected(Menu menu) {
		MenuNameClickListener.forwardMenuSelection(listener, menu);
	}
}
