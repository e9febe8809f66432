/*
 * On a click, opens the menu selection dialog with the presenter's context and current menu id. A
 * menu picked there goes through MenuTabOpener to openMenuTab, which opens that menu through
 * TabNavigator instead of changing this board.
 */
package com.naver.plug.ui.article.individual.board;

import android.view.View;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.SafeClickListener;

public class MenuButtonClickListener extends SafeClickListener {

    private final ArticlesBoardPresenter presenter;

    public MenuButtonClickListener(ArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View v) {
        MenuSelectDialog.show(ArticlesBoardPresenter.getBoardView(presenter).getContext(), ArticlesBoardPresenter.getMenuId(presenter), MenuTabOpener.getInstance());
    }

    public static void openMenuTab(Menu menu) {
        TabNavigator.openMenu(menu.getMenuId(), true, false);
    }
}
