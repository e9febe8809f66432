/*
 * Links the pull-to-refresh gesture to one presenter. Each refresh calls
 * ProfileArticlesPresenter.resetList, which clears the list selection and reloads the articles
 * from the first page.
 */
package com.naver.plug.ui.article.profile.articles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileArticlesPresenter presenter;

    private RefreshListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileArticlesPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        ProfileArticlesPresenter.resetList(presenter);
    }
}
