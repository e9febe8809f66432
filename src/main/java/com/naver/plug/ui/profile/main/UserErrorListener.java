/*
 * Error callback for the first lounge-user request, made in loadUserInfo. It forwards each
 * PlugError with its presenter to ProfilePresenter.onUserError, which picks between a pending-join
 * message, the join view, a logout with cafe info, and a plain message.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class UserErrorListener implements ApiErrorListener {
    private final ProfilePresenter presenter;

    private UserErrorListener(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static ApiErrorListener create(ProfilePresenter presenter) {
        return new UserErrorListener(presenter);
    }

    @Override
    public void onError(PlugError result) {
        ProfilePresenter.onUserError(this.presenter, result);
    }
}
