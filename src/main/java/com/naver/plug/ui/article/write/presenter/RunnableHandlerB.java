package com.naver.plug.ui.article.write.presenter;

/**
 * Runnable that calls WritePresenterImpl.refreshAttachments on the presenter given at creation,
 * keeping that presenter reachable while posted.
 */
public final class RunnableHandlerB implements Runnable {
    private final WritePresenterImpl target;

    private RunnableHandlerB(WritePresenterImpl target) {
        this.target = target;
    }

    public static Runnable create(WritePresenterImpl target) {
        return new RunnableHandlerB(target);
    }

    @Override
    public void run() {
        WritePresenterImpl.refreshAttachments(this.target);
    }
}
