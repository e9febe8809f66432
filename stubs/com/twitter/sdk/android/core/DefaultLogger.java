package com.twitter.sdk.android.core;

import android.util.Log;

/** Stand-in for Twitter Kit's DefaultLogger (twitter-core): logs at the given android.util.Log level and above. */
public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public void d(String tag, String text) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, text);
        }
    }
}
