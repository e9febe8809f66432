/*
 * Posted by removeLater; when run it calls PlugFragmentManager.removeFromStack, which pops the
 * back stack down to the topmost entry holding the view, closing only views in that view's window.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import com.naver.plug.ui.base.FragmentView;

public final class RemoveFragmentTask implements Runnable {
    private final PlugFragmentManager manager;
    private final FragmentView view;

    private RemoveFragmentTask(PlugFragmentManager manager, FragmentView view) {
        this.manager = manager;
        this.view = view;
    }

    public static Runnable create(PlugFragmentManager managerRef, FragmentView viewRef) {
        return new RemoveFragmentTask(managerRef, viewRef);
    }

    @Override
    public void run() {
        PlugFragmentManager.removeFromStack(manager, view);
    }
}
