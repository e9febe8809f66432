package com.naver.glink.android.sdk;

/**
 * The listeners the game gave the facade. Each notify method calls its listener, if one is set.
 */
public class SdkListeners {
    static Glink.OnWidgetScreenshotClickListener screenshotClickListener;
    static Glink.OnSdkStoppedListener sdkStoppedListener;

    public static void notifyStopped() {
        if (sdkStoppedListener != null) {
            sdkStoppedListener.onSdkStopped();
        }
    }
}
