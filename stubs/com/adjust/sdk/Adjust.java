package com.adjust.sdk;

import host.Services;

/**
 * Stand-in for Adjust 4.x's Adjust: records the session start and each tracked event (see
 * host.Services) instead of sending them. As with the real SDK, events before onCreate are dropped.
 */
public class Adjust {
    private static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Services.record("adjust", "start", adjustConfig.appToken, adjustConfig.environment);
    }

    /**
     * The real SDK tracks the session's resume and pause here; both bodies are empty in this stub.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static boolean isEnabled() {
        return config != null;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        Services.record("adjust", "event", event.eventToken, event.revenue, event.currency, event.orderId);
    }
}
