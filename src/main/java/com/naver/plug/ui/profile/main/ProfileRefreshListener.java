/*
 * Swipe-to-refresh callback that initViews registers on the refresh layout. Each pull calls
 * reloadData on the presenter it was created for, which starts a new lounge-user request through
 * loadUserInfo.
 */
package com.naver.plug.ui.profile.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfilePresenter presenter;

    private ProfileRefreshListener(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfilePresenter presenter) {
        return new ProfileRefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        this.presenter.reloadData();
    }
}
