/*
 * Runnable that collapses the main screen with a stored trackExpose flag;
 * MainScreenManager.collapseMainDeferred posts it through GlinkSdk.post.
 */
package com.naver.plug.cafe.ui.main;

public final class CloseMainRunnable implements Runnable {
    private final boolean trackExpose;

    private CloseMainRunnable(boolean trackExpose) {
        this.trackExpose = trackExpose;
    }

    public static Runnable create(boolean trackExpose) {
        return new CloseMainRunnable(trackExpose);
    }

    @Override
    public void run() {
        MainScreenManager.closeMainScreen(trackExpose);
    }
}
