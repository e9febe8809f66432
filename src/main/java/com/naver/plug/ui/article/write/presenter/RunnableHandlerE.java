package com.naver.plug.ui.article.write.presenter;

/**
 * Runnable that calls onDiscardConfirmed on the captured presenter; each run makes one call, so
 * posting it twice finishes twice.
 */
public final class RunnableHandlerE implements Runnable {
    private final WritePresenterImpl target;

    private RunnableHandlerE(WritePresenterImpl target) {
        this.target = target;
    }

    public static Runnable create(WritePresenterImpl target) {
        return new RunnableHandlerE(target);
    }

    @Override
    public void run() {
        WritePresenterImpl.onDiscardConfirmed(this.target);
    }
}
