package com.naver.plug.ui.article.profile;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of a member's posts of one profile tab (ProfileArticlesFragmentView).
 */
public interface ProfileArticlesPresenter {

    void init();

    void refresh();

    void onItemClick(ListView parent, View view, int position, long id);
}
