/*
 * A static holder between Glink's setters and the screens. Glink writes the two package-private
 * listener fields, and the notify methods read them at call time, doing nothing while a field is
 * null.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.util.AnalyticsTracker;

/**
 * The listeners the game gave the facade. Each notify method calls its listener, if one is set.
 */
public class SdkListeners {
    static Glink.OnWidgetScreenshotClickListener screenshotClickListener;
    static Glink.OnSdkStoppedListener sdkStoppedListener;

    /** The member joined the community; the game gave no listener for it, so it is only logged. */
    public static void onCafeJoined() {
        AnalyticsTracker.getInstance().log("cafe joined");
    }

    public static void notifyScreenshotClick() {
        // A listener set after an event is not called for that event; nothing is queued.
        if (screenshotClickListener != null) {
            screenshotClickListener.onScreenshotClick();
        }
    }

    public static void notifyStopped() {
        if (sdkStoppedListener != null) {
            sdkStoppedListener.onSdkStopped();
        }
    }
}
