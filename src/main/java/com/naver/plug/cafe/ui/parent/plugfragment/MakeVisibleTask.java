/*
 * Queued transaction step that, when run, calls Transaction.performMakeVisible to set the held
 * view's visibility to VISIBLE unless an earlier step aborted the transaction.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import com.naver.plug.ui.base.FragmentView;

public final class MakeVisibleTask implements Runnable {
    private final PlugFragmentManager.Transaction transaction;
    private final FragmentView view;

    private MakeVisibleTask(PlugFragmentManager.Transaction transaction, FragmentView view) {
        this.transaction = transaction;
        this.view = view;
    }

    public static Runnable create(PlugFragmentManager.Transaction self, FragmentView view) {
        return new MakeVisibleTask(self, view);
    }

    @Override
    public void run() {
        PlugFragmentManager.Transaction.performMakeVisible(transaction, view);
    }
}
