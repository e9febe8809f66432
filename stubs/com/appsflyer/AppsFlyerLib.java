package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import host.Services;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer 5.x's AppsFlyerLib: records the start and each event (see host.Services)
 * instead of sending them. The install is organic: once tracking starts, the conversion listener
 * gets that on the main looper.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        Services.record("appsflyer", "start", devKey);
        // First launch here means the first start in this process, while AppsFlyer keeps it across
        // runs of the app.
        final boolean firstLaunch = !started;
        started = true;
        if (conversionListener == null) {
            return;
        }
        final AppsFlyerConversionListener listener = conversionListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> conversion = new HashMap<>();
                conversion.put("af_status", "Organic");
                conversion.put("is_first_launch", firstLaunch);
                listener.onConversionDataSuccess(conversion);
            }
        });
    }

    /** No deep link opened the activity here: there is nothing to report. */
    public void sendDeepLinkData(Activity activity) {
    }

    /**
     * Ignored here; AppsFlyer's own call turns its debug logging on or off.
     */
    public void setDebugLog(boolean enabled) {
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Services.record("appsflyer", "event", eventName, eventValues, customerUserId);
    }
}
