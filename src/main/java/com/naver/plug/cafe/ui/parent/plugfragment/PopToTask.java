/*
 * Posted by popToLater; when the main handler runs it, it calls PlugFragmentManager.popTo, which
 * pops the topmost entry with the tag and every entry above it.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

public final class PopToTask implements Runnable {
    private final PlugFragmentManager manager;
    private final String tag;

    private PopToTask(PlugFragmentManager manager, String tag) {
        this.manager = manager;
        this.tag = tag;
    }

    public static Runnable create(PlugFragmentManager managerRef, String tag) {
        return new PopToTask(managerRef, tag);
    }

    @Override
    public void run() {
        PlugFragmentManager.popTo(manager, tag);
    }
}
