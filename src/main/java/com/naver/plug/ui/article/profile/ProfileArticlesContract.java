package com.naver.plug.ui.article.profile;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of a member's article list of one profile tab (ProfileArticlesFragmentView).
 */
public interface ProfileArticlesContract {

    void setUp();

    void reload();

    void onItemClick(ListView l, View v, int position, long id);
}
