/*
 * Error listener that passes any PlugError to the static ArticleWritePresenter.ignoreError; it
 * holds no presenter, so one shared instance serves every caller.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class ErrorCallbackH implements ApiErrorListener {
    /**
     * Created eagerly at class load; getInstance always returns this same object.
     */
    private static final ErrorCallbackH INSTANCE = new ErrorCallbackH();

    private ErrorCallbackH() {
    }

    public static ApiErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(PlugError error) {
        ArticleWritePresenter.ignoreError(error);
    }
}
