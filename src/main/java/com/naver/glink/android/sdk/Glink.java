/*
 * A static facade for the game. Both init methods lead into GlinkSdk.init and differ only in the
 * ids they pass and the global flag. Every start method builds a StartTo and hands it to
 * MainScreenManager.openMain on the activity's UI thread. The listener setters only store the
 * listener in SdkListeners' static fields, so a later call replaces an earlier one.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;

import com.naver.plug.cafe.ui.main.MainScreenManager;

/**
 * The game's entry to the community screens. init sets up the cafe flavour, initGlobal the lounge
 * flavour; the start methods open the main screen on the UI thread.
 */
public class Glink {

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnLoggedInListener {
        void onLoggedIn(boolean success);
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        // Cafe flavour: loungeNo is fixed at -1 and global at false. As a result
        // GlinkSdk.isAvailable reports false and the switches that depend on !global turn on.
        GlinkSdk.init(activity, clientId, clientSecret, cafeId, -1, false);
    }

    public static void initGlobal(Activity activity, String clientId, String clientSecret, int communityNo, int loungeNo) {
        // Lounge flavour: communityNo goes into config.cafeId and loungeNo into config.loungeNo,
        // with global set to true.
        GlinkSdk.init(activity, clientId, clientSecret, communityNo, loungeNo, true);
    }

    public static void startHome(Activity activity) {
        start(activity, StartTo.home());
    }

    public static void startArticle(Activity activity, int articleId) {
        start(activity, StartTo.article(articleId));
    }

    public static void startImageWrite(Activity activity, String imagePath) {
        start(activity, StartTo.write(imagePath));
    }

    private static void start(final Activity activity, final StartTo startTo) {
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so the start methods can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainScreenManager.openMain(activity, startTo);
            }
        });
    }

    public static void setUseVideoRecord(Activity activity, boolean useVideoRecord) {
        GlinkSdk.getInstance().useVideoRecord = useVideoRecord;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        // A second call replaces the first, and null removes the listener, after which
        // notifyScreenshotClick does nothing.
        SdkListeners.screenshotClickListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        SdkListeners.sdkStoppedListener = listener;
    }
}
