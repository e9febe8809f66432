/*
 * Lets ArticlesMainFragmentView call one set of names on either flavour's presenter. In each pair,
 * the default forwards to its partner, so whichever name a presenter overrides answers both. A
 * presenter must override at least one name of each pair; otherwise a call bounces between the two
 * defaults until the stack overflows. The remaining steps default to doing nothing.
 */
package com.naver.plug.ui.article.main;

import android.view.View;
import android.widget.ListView;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

/**
 * The main article list's presenter, as ArticlesMainFragmentView drives it. The lounge presenter
 * names two of its steps setupViews and onMenuItemClick, the cafe one onViewCreated and
 * onItemClick: each pair is one step, and a presenter implements one name of each pair. The other
 * steps belong to one flavour and do nothing in the other.
 */
public interface ArticlesMainContract {

    default void setupViews() {
        onViewCreated();
    }

    default void onViewCreated() {
        setupViews();
    }

    void onResume();

    void onPause();

    default void onMenuItemClick(ListView l, View v, int position, long id) {
        onItemClick(l, v, position, id);
    }

    default void onItemClick(ListView listView, View view, int position, long id) {
        onMenuItemClick(listView, view, position, id);
    }

    default void loadArticles() {
    }

    /** The screen came on top again. */
    default void onShown() {
    }

    /**
     * ArticlesMainFragmentView forwards every MenuEvent from the bus here, so a presenter that
     * keeps this default ignores them.
     */
    default void onArticleMenuClick(ArticlesAdapter.MenuEvent menuEvent) {
    }

    default void loadCommunityInfo() {
    }

    default void onRefreshBoard() {
    }

    default void logMenuSceneEnter(ArticlesAdapter.ScrollType scrollType) {
    }
}
