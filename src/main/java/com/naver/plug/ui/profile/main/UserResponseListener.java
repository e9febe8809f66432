/*
 * Volley success callback for the first lounge-user request, made in loadUserInfo. It passes each
 * response with its presenter to ProfilePresenter.onUserResponse. That method logs out and shows
 * cafe info when the response, its data or its currentUserName is null, and otherwise applies the
 * user data.
 */
package com.naver.plug.ui.profile.main;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class UserResponseListener implements Response.Listener<MootResponses.MootLoungeUserResponse> {
    private final ProfilePresenter presenter;

    private UserResponseListener(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener<MootResponses.MootLoungeUserResponse> create(ProfilePresenter presenter) {
        return new UserResponseListener(presenter);
    }

    @Override
    public void onResponse(MootResponses.MootLoungeUserResponse response) {
        ProfilePresenter.onUserResponse(this.presenter, response);
    }
}
