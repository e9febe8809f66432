/*
 * Shared, stateless error callback for the counts request that loadUserArticles starts. It hands
 * each PlugError to ProfilePresenter.ignoreError, so a failed count fetch leaves the header and
 * counts as they were.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class ArticlesErrorListener implements ApiErrorListener {
    private static final ArticlesErrorListener INSTANCE = new ArticlesErrorListener();

    // Prevent direct instantiation.
    private ArticlesErrorListener() {
    }

    public static ApiErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(PlugError result) {
        ProfilePresenter.ignoreError(result);
    }
}
