/*
 * Passes the pull-to-refresh gesture of a SwipeRefreshLayout to MediaListPresenter.reload, so that
 * a swipe reloads the media list; the presenter's load listener then stops the spinner.
 */
package com.naver.plug.ui.media.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MediaListPresenter presenter;

    private RefreshListener(MediaListPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(MediaListPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.reload();
    }
}
