/*
 * Posted by popTopLater; on the main handler it calls PlugFragmentManager.popTop, which closes the
 * top entry's views and removes it, if there is one.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

public final class PopTopTask implements Runnable {
    private final PlugFragmentManager manager;

    private PopTopTask(PlugFragmentManager manager) {
        this.manager = manager;
    }

    public static Runnable create(PlugFragmentManager managerRef) {
        return new PopTopTask(managerRef);
    }

    @Override
    public void run() {
        PlugFragmentManager.popTop(manager);
    }
}
