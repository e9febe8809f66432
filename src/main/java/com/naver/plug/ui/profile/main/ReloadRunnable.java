/*
 * Task that postDelayedReload posts on the main looper after 300 ms. Running it calls
 * resetAndReload, which removes the cafe overlays before reloading the user data.
 */
package com.naver.plug.ui.profile.main;

public final class ReloadRunnable implements Runnable {
    private final ProfilePresenter presenter;

    private ReloadRunnable(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfilePresenter presenter) {
        return new ReloadRunnable(presenter);
    }

    @Override
    public void run() {
        ProfilePresenter.resetAndReload(this.presenter);
    }
}
