/*
 * Error listener that routes a PlugError to ArticleWritePresenter.onPostLoadError for the
 * presenter captured at creation. ErrorCallbackH, by contrast, keeps no presenter and calls
 * ignoreError.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class ErrorCallbackJ implements ApiErrorListener {
    private final ArticleWritePresenter presenter;

    private ErrorCallbackJ(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static ApiErrorListener create(ArticleWritePresenter presenter) {
        return new ErrorCallbackJ(presenter);
    }

    @Override
    public void onError(PlugError error) {
        // The error is forwarded exactly as received.
        ArticleWritePresenter.onPostLoadError(this.presenter, error);
    }
}
