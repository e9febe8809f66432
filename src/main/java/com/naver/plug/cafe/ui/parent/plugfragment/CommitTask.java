/*
 * Final step that commit appends to each transaction; when run it calls Transaction.reset, which
 * clears the transaction's views list and drops it.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

public final class CommitTask implements Runnable {
    private final PlugFragmentManager.Transaction transaction;

    private CommitTask(PlugFragmentManager.Transaction transaction) {
        this.transaction = transaction;
    }

    public static Runnable create(PlugFragmentManager.Transaction self) {
        return new CommitTask(self);
    }

    @Override
    public void run() {
        PlugFragmentManager.Transaction.reset(transaction);
    }
}
