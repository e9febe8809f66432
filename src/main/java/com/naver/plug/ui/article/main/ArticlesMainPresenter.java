package com.naver.plug.ui.article.main;

import android.view.View;
import android.widget.ListView;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

/**
 * Presenter of the main article list of the cafe (ArticlesMainFragmentView).
 */
public interface ArticlesMainPresenter {

    void onViewCreated();

    void onResume();

    void onPause();

    void onItemClick(ListView listView, View view, int position, long id);

    void loadArticles();

    /** The screen came on top again. */
    void onShown();

    void onArticleMenuClick(ArticlesAdapter.MenuEvent menuEvent);
}
