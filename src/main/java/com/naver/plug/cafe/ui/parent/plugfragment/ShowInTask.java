/*
 * Queued transaction step created by showIn with the view, tag, parent group and layout id; when
 * run it calls Transaction.performShowIn, which registers and opens the view and attaches it under
 * that layout, or aborts the transaction.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

public final class ShowInTask implements Runnable {
    private final PlugFragmentManager.Transaction transaction;
    private final FragmentView view;
    private final String tag;
    private final ViewGroup group;
    /**
     * Carries the layout id passed to showIn, which is looked up under the parent group.
     */
    private final int index;

    private ShowInTask(PlugFragmentManager.Transaction transaction, FragmentView view, String tag, ViewGroup group, int index) {
        this.transaction = transaction;
        this.view = view;
        this.tag = tag;
        this.group = group;
        this.index = index;
    }

    public static Runnable create(PlugFragmentManager.Transaction self, FragmentView view, String tag, ViewGroup group, int index) {
        return new ShowInTask(self, view, tag, group, index);
    }

    @Override
    public void run() {
        PlugFragmentManager.Transaction.performShowIn(transaction, view, tag, group, index);
    }
}
