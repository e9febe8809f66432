package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import host.Services;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

/** Stand-in for the Facebook SDK's AppEventsLogger: records each app event (see host.Services). */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * The context is ignored, and events go to Services.record instead of being batched and sent
     * to Facebook as the SDK's logger does.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Services.record("facebook", "event", eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Services.record("facebook", "event", eventName, params(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Services.record("facebook", "purchase", purchaseAmount, currency.getCurrencyCode());
    }

    private static TreeMap<String, Object> params(Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        return values;
    }
}
