/*
 * Takes the Menu picked in a MenuSelectDialog and passes it to WritePresenterImpl.applyMenu for
 * the presenter captured at creation.
 */
package com.naver.plug.ui.article.write.presenter;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;

public final class MenuHandlerD implements MenuSelectDialog.MenuSelectListener {
    private final WritePresenterImpl target;

    private MenuHandlerD(WritePresenterImpl target) {
        this.target = target;
    }

    public static MenuSelectDialog.MenuSelectListener create(WritePresenterImpl target) {
        return new MenuHandlerD(target);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        // The menu is passed on unchanged, with no null check here.
        WritePresenterImpl.applyMenu(this.target, menu);
    }
}
