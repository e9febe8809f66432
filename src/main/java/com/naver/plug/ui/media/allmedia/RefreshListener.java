/*
 * Turns a pull-to-refresh gesture into AllMediaPresenter.loadData; the presenter's load callback
 * stops the spinner.
 */
package com.naver.plug.ui.media.allmedia;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final AllMediaPresenter presenter;

    private RefreshListener(AllMediaPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(AllMediaPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
    }
}
