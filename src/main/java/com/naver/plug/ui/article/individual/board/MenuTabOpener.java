/*
 * A single shared, stateless object used as the dialog's selection callback for the menu-list
 * button. Each selected menu is passed to MenuButtonClickListener.openMenuTab.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;

public final class MenuTabOpener implements MenuSelectDialog.MenuSelectListener {
	
	private static final MenuTabOpener instance = new MenuTabOpener();

	private MenuTabOpener() {}
	
	public static MenuSelectDialog.MenuSelectListener getInstance() {
		return instance;
	}

	@Override
	public void onMenuSelected(Menu menu) {
		MenuButtonClickListener.openMenuTab(menu);
	}
}
