package com.naver.plug.ui.article.profile;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of a member's article list of one profile tab (ProfileArticlesFragmentView). The cafe
 * presenter names its steps setUp and reload, the lounge one init and refresh: each pair is one
 * step, and a presenter implements one name of each pair.
 */
public interface ProfileArticlesContract {

    default void setUp() {
        init();
    }

    default void init() {
        setUp();
    }

    default void reload() {
        refresh();
    }

    default void refresh() {
        reload();
    }

    void onItemClick(ListView l, View v, int position, long id);
}
