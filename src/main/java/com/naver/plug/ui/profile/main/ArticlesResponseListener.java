/*
 * Volley success callback for the second lounge-user request, made in loadUserArticles. It passes
 * the response, together with the presenter it was created for, to ProfilePresenter.bindCounts.
 * That method fills in the post, comment and like counts, the analytics values and the profile
 * image.
 */
package com.naver.plug.ui.profile.main;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class ArticlesResponseListener implements Response.Listener<MootResponses.MootLoungeUserResponse> {
    private final ProfilePresenter presenter;

    private ArticlesResponseListener(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener<MootResponses.MootLoungeUserResponse> create(ProfilePresenter presenter) {
        return new ArticlesResponseListener(presenter);
    }

    @Override
    public void onResponse(MootResponses.MootLoungeUserResponse response) {
        ProfilePresenter.bindCounts(this.presenter, response);
    }
}
