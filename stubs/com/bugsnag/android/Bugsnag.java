package com.bugsnag.android;

import android.content.Context;

import host.Services;

/**
 * Stand-in for Bugsnag's entry point: start records itself (see host.Services) and, once, puts a
 * handler before the thread's uncaught-exception handler that records each crash instead of
 * sending a report, then hands the crash on.
 */
public class Bugsnag {
    private static boolean started;

    private Bugsnag() {
    }

    public static synchronized void start(Context context) {
        Services.record("bugsnag", "start", context.getPackageName());
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Services.record("bugsnag", "crash", thread.getName(), error);
                if (next != null) {
                    next.uncaughtException(thread, error);
                }
            }
        });
    }
}
