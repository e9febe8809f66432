/*
 * Runnable that forwards stored StartTo arguments, which may be null, to
 * MainScreenManager.navigateMain; it does nothing when no main view exists.
 */
package com.naver.plug.cafe.ui.main;

import com.naver.glink.android.sdk.StartTo;

public final class NavigateRunnable implements Runnable {
    private final StartTo arguments;

    private NavigateRunnable(StartTo arguments) {
        this.arguments = arguments;
    }

    public static Runnable create(StartTo arguments) {
        return new NavigateRunnable(arguments);
    }

    @Override
    public void run() {
        MainScreenManager.navigateMain(arguments);
    }
}
