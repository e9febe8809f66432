/*
 * Queued transaction step holding a view; when run it calls Transaction.performClose, which,
 * unless the transaction aborted, closes and unregisters the view and schedules its removal from
 * the back stack.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import com.naver.plug.ui.base.FragmentView;

public final class CloseTask implements Runnable {
    private final PlugFragmentManager.Transaction transaction;
    private final FragmentView view;

    private CloseTask(PlugFragmentManager.Transaction transaction, FragmentView view) {
        this.transaction = transaction;
        this.view = view;
    }

    public static Runnable create(PlugFragmentManager.Transaction self, FragmentView view) {
        return new CloseTask(self, view);
    }

    @Override
    public void run() {
        PlugFragmentManager.Transaction.performClose(transaction, view);
    }
}
