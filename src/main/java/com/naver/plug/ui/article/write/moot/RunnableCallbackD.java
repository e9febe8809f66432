/*
 * Runnable that calls ArticleWritePresenter.restoreFocus on the captured presenter; each run makes
 * exactly one call.
 */
package com.naver.plug.ui.article.write.moot;

public final class RunnableCallbackD implements Runnable {
    private final ArticleWritePresenter presenter;

    private RunnableCallbackD(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ArticleWritePresenter presenter) {
        return new RunnableCallbackD(presenter);
    }

    @Override
    public void run() {
        ArticleWritePresenter.restoreFocus(this.presenter);
    }
}
