/*
 * Runnable that calls ArticleWritePresenter.onExitConfirmed on the captured presenter; each run
 * makes one call, so running it twice calls it twice.
 */
package com.naver.plug.ui.article.write.moot;

public final class RunnableCallbackN implements Runnable {
    private final ArticleWritePresenter presenter;

    private RunnableCallbackN(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ArticleWritePresenter presenter) {
        return new RunnableCallbackN(presenter);
    }

    @Override
    public void run() {
        ArticleWritePresenter.onExitConfirmed(this.presenter);
    }
}
