package com.naver.plug.ui.article.main;

import android.view.View;
import android.widget.ListView;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

/** The lounge article list's presenter, as ArticlesMainFragmentView drives it. */
public interface ArticlesMainContract {
    void setupViews();

    void onResume();

    void onPause();

    void onMenuItemClick(ListView l, View v, int position, long id);

    void loadCommunityInfo();

    void onRefreshBoard();

    void logMenuSceneEnter(ArticlesAdapter.ScrollType scrollType);
}
