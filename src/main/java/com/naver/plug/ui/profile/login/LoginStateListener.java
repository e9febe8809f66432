package com.naver.plug.ui.profile.login;

import com.naver.glink.android.sdk.Glink;

/**
 * Forwards each login result to the ProfileLoginHandler this listener was created for
 * (onMembershipChecked).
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
        this.presenter.onMembershipChecked(success);
    }
}
