/*
 * Queued transaction step that, when run on the main handler, calls Transaction.performAddEntry to
 * push a stack entry with the given tag and a copy of the transaction's views.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

public final class AddEntryTask implements Runnable {
    private final PlugFragmentManager.Transaction transaction;
    private final String tag;

    private AddEntryTask(PlugFragmentManager.Transaction transaction, String tag) {
        this.transaction = transaction;
        this.tag = tag;
    }

    public static Runnable create(PlugFragmentManager.Transaction self, String tag) {
        return new AddEntryTask(self, tag);
    }

    @Override
    public void run() {
        PlugFragmentManager.Transaction.performAddEntry(transaction, tag);
    }
}
