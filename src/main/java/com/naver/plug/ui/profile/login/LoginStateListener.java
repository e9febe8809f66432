package com.naver.plug.ui.profile.login;

import com.naver.glink.android.sdk.Glink;

/**
 * Forwards each login result to ProfileLoginHandler.onLoginChanged, together with the presenter
 * this listener was created for.
 */
public final class LoginStateListener implements Glink.OnLoggedInListener {
    private final ProfileLoginHandler presenter;

    private LoginStateListener(ProfileLoginHandler presenter) {
        this.presenter = presenter;
    }

    public static Glink.OnLoggedInListener create(ProfileLoginHandler presenter) {
        return new LoginStateListener(presenter);
    }

    @Override
    public void onLoggedIn(boolean success) {
        ProfileLoginHandler.onLoginChanged(this.presenter, success);
    }
}
