/*
 * Volley success callback for article page requests, bound to one presenter. Each delivered page
 * goes to the presenter's response handler, which adds the posts, updates paging state and the
 * count header, and stops the loading indicators.
 */
package com.naver.plug.ui.article.profile.articles2;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class ProfileArticlesResponseListener implements Response.Listener<MootResponses.MootBoardPostsResponse> {
    private final ProfileArticlesPresenterImpl presenter;

    private ProfileArticlesResponseListener(ProfileArticlesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener<MootResponses.MootBoardPostsResponse> create(ProfileArticlesPresenterImpl presenter) {
        return new ProfileArticlesResponseListener(presenter);
    }

    @Override
    public void onResponse(final MootResponses.MootBoardPostsResponse data) {
        ProfileArticlesPresenterImpl.handleResponse(presenter, data);
    }
}
