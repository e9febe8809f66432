/*
 * Connects the swipe-to-refresh gesture to one presenter. Each pull clears the list's checked
 * state, removes the loaded articles and requests the first page again; the spinner stops when
 * that request succeeds or fails.
 */
package com.naver.plug.ui.article.profile.articles2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ProfileArticlesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileArticlesPresenterImpl presenter;

    private ProfileArticlesRefreshListener(ProfileArticlesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileArticlesPresenterImpl presenter) {
        return new ProfileArticlesRefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        ProfileArticlesPresenterImpl.resetAndRefresh(presenter);
    }
}
