package com.naver.plug.ui.article.write.presenter;

/**
 * Runnable calling showMovieOverLimit on the captured presenter, which stays reachable for as long as this
 * is queued.
 */
public final class RunnableHandlerG implements Runnable {
    private final WritePresenterImpl target;

    private RunnableHandlerG(WritePresenterImpl target) {
        this.target = target;
    }

    public static Runnable create(WritePresenterImpl target) {
        return new RunnableHandlerG(target);
    }

    @Override
    public void run() {
        WritePresenterImpl.showMovieOverLimit(this.target);
    }
}
