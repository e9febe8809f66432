/*
 * Relays a boolean result from a CafeCacheManager.ResultListener callback to
 * ArticleWritePresenter.onPermissionChecked on the presenter captured at creation.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.cafe.util.CafeCacheManager;

public final class BooleanCallbackK implements CafeCacheManager.ResultListener {
    private final ArticleWritePresenter presenter;

    private BooleanCallbackK(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static CafeCacheManager.ResultListener create(ArticleWritePresenter presenter) {
        return new BooleanCallbackK(presenter);
    }

    @Override
    public void onResult(boolean z) {
        // The flag is passed unchanged; this class adds no branching of its own.
        ArticleWritePresenter.onPermissionChecked(this.presenter, z);
    }
}
