/*
 * Click listener for the menu list button in the article list header. Each click calls the
 * presenter's onMenuButtonClick, which opens the board chooser for the current board.
 */
package com.naver.plug.ui.article.main.articlelist;

import android.view.View;

public final class MenuButtonClickListener implements View.OnClickListener {
    private final ArticlesMainPresenter presenter;

    private MenuButtonClickListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(final ArticlesMainPresenter presenter) {
        return new MenuButtonClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.onMenuButtonClick(v);
    }
}
