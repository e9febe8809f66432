/*
 * Click listener that calls ArticleWritePresenter.onCancelClick with the presenter fixed at
 * creation and the clicked view.
 */
package com.naver.plug.ui.article.write.moot;

import android.view.View;

public final class ClickCallbackE implements View.OnClickListener {
    private final ArticleWritePresenter presenter;

    private ClickCallbackE(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each call builds a new instance; none is cached.
     */
    public static View.OnClickListener create(ArticleWritePresenter presenter) {
        return new ClickCallbackE(presenter);
    }

    @Override
    public void onClick(View view) {
        ArticleWritePresenter.onCancelClick(this.presenter, view);
    }
}
