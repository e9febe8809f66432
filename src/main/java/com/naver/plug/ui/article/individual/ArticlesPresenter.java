package com.naver.plug.ui.article.individual;

import android.view.View;
import android.widget.ListView;

/**
 * A board list's presenter as IndividualArticlesBoardFragmentView drives it. The lounge presenter
 * names its steps init, onResume, onPause, loadMenus; the cafe one init, resume, pause,
 * loadMenuSetting: each name has a body here that the other presenter's step stands for.
 */
public interface ArticlesPresenter {
    void init();

    void onItemClick(ListView l, View v, int position, long id);

    default void onResume() {
        resume();
    }

    default void onPause() {
        pause();
    }

    default void resume() {
    }

    default void pause() {
    }

    default void loadMenus() {
        loadMenuSetting();
    }

    default void loadMenuSetting() {
    }
}
