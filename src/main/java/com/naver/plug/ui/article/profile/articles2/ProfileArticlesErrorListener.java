/*
 * Connects the request layer's error callback to one presenter. Each failed page request goes to
 * the presenter's error handler, which clears the pending request and stops both loading
 * indicators.
 */
package com.naver.plug.ui.article.profile.articles2;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class ProfileArticlesErrorListener implements ApiErrorListener {
    private final ProfileArticlesPresenterImpl presenter;

    private ProfileArticlesErrorListener(ProfileArticlesPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static ApiErrorListener create(ProfileArticlesPresenterImpl presenter) {
        return new ProfileArticlesErrorListener(presenter);
    }

    @Override
    public void onError(final PlugError error) {
        ProfileArticlesPresenterImpl.handleError(presenter, error);
    }
}
