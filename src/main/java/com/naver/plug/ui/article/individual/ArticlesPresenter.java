/*
 * Contract for a board list presenter: init, item clicks, resume, pause and loading. Each paired
 * default forwards to its partner, so implementing either name makes both work; implementing
 * neither leaves the two calling each other until the stack overflows.
 */
package com.naver.plug.ui.article.individual;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of one board's article list (IndividualArticlesBoardFragmentView). The cafe and the
 * lounge presenters name three of the calls differently; each pair below is one call, and a
 * presenter implements one name of each pair.
 */
public interface ArticlesPresenter {

    void init();

    void onItemClick(ListView l, View v, int position, long id);

    default void resume() {
        onResume();
    }

    default void onResume() {
        resume();
    }

    default void pause() {
        onPause();
    }

    default void onPause() {
        pause();
    }

    /** Loads the board: its menu setting (cafe) or its menus (lounge), then the articles. */
    default void loadMenuSetting() {
        loadMenus();
    }

    default void loadMenus() {
        loadMenuSetting();
    }
}
