/*
 * Runnable that calls ArticleWritePresenter.notifyAdapter on the presenter captured at creation,
 * keeping that presenter reachable while the runnable is held.
 */
package com.naver.plug.ui.article.write.moot;

public final class RunnableCallbackB implements Runnable {
    private final ArticleWritePresenter presenter;

    private RunnableCallbackB(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ArticleWritePresenter presenter) {
        return new RunnableCallbackB(presenter);
    }

    @Override
    public void run() {
        ArticleWritePresenter.notifyAdapter(this.presenter);
    }
}
