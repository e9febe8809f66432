package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import host.Services;

import java.util.TreeMap;

/** Stand-in for Firebase Analytics: records each logged event (see host.Services). */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Names and parameters are not checked as Firebase Analytics does. Every event is recorded
     * through Services exactly as given.
     */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Services.record("firebase-analytics", "event", name, values);
    }
}
