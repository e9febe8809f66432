/*
 * Writes usage events to the debug log as the enum's class and constant name, followed by any
 * values.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Usage events of the community screens. Stand-in for the usage-statistics service: each event is
 * written to the log, nothing is sent.
 */
public class JackpotLogger {
    private static final String TAG = JackpotLogger.class.getSimpleName();

    public static void log(Enum<?> event, Object... values) {
        // For an event Screen.OPEN with values 3 and "a", the line reads Screen.OPEN [3, a]; the
        // three shorthands below pass no values and give [].
        Log.d(TAG, event.getDeclaringClass().getSimpleName() + "." + event.name() + " " + Arrays.toString(values));
    }

    public static void logClick(Enum<?> event) {
        log(event);
    }

    public static void logExposure(Enum<?> event) {
        log(event);
    }

    public static void logSceneEnter(Enum<?> event) {
        log(event);
    }
}
