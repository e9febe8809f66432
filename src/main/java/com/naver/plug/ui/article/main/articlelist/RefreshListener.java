/*
 * Pull-to-refresh listener for the article list. Each refresh reloads community info, which
 * updates the menu and reloads posts for the current board, or on failure stops the spinner and
 * shows the error.
 */
package com.naver.plug.ui.article.main.articlelist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ArticlesMainPresenter presenter;

    private RefreshListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(final ArticlesMainPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.loadCommunityInfo();
    }
}
