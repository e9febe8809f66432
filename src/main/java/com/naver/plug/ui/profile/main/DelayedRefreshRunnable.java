/*
 * Deferred task that refreshScreen posts 300 ms after a refresh when isCurrentUserLoggedIn holds
 * and ownProfile is false. Running it calls onLogoutRequired, which logs out and shows the cafe
 * info overlay.
 */
package com.naver.plug.ui.profile.main;

public final class DelayedRefreshRunnable implements Runnable {
    private final ProfilePresenter presenter;

    private DelayedRefreshRunnable(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfilePresenter presenter) {
        return new DelayedRefreshRunnable(presenter);
    }

    @Override
    public void run() {
        ProfilePresenter.onLogoutRequired(this.presenter);
    }
}
