/*
 * Click listener that calls ArticleWritePresenter.onSubmitClick with the stored presenter and the
 * clicked view.
 */
package com.naver.plug.ui.article.write.moot;

import android.view.View;

public final class ClickCallbackF implements View.OnClickListener {
    private final ArticleWritePresenter presenter;

    private ClickCallbackF(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ArticleWritePresenter presenter) {
        // Each call returns a fresh listener bound to the given presenter.
        return new ClickCallbackF(presenter);
    }

    @Override
    public void onClick(View view) {
        ArticleWritePresenter.onSubmitClick(this.presenter, view);
    }
}
