/*
 * On a click, opens the same menu selection dialog as the menu-list button, but a pick goes
 * through MenuSelectForwarder to forwardMenuSelection. That call changes the presenter's menu id
 * in place, and setMenuId reloads unless the same menu is already loaded.
 */
package com.naver.plug.ui.article.individual.board;

import android.view.View;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;
import com.naver.plug.cafe.util.SafeClickListener;

public class MenuNameClickListener extends SafeClickListener {

    private final ArticlesBoardPresenter presenter;

    public MenuNameClickListener(ArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View v) {
        MenuSelectDialog.show(ArticlesBoardPresenter.getBoardView(presenter).getContext(), ArticlesBoardPresenter.getMenuId(presenter), MenuSelectForwarder.create(this));
    }

    public static void forwardMenuSelection(MenuNameClickListener listener, Menu menu) {
        listener.presenter.setMenuId(menu.getMenuId());
    }
}
