/*
 * Binds one tag to Android Log calls; each getLogger call makes a new instance with its own tag.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

/**
 * Debug log of the community screens under a class's tag.
 */
public class CafeLogger {
    private final String tag;

    private CafeLogger(String tag) {
        this.tag = tag;
    }

    public static CafeLogger getLogger(String tag) {
        return new CafeLogger(tag);
    }

    public void debug(String message) {
        // String.valueOf turns a null message into the text "null", so Log always gets a message.
        Log.d(tag, String.valueOf(message));
    }

    public void debug(String format, Object... args) {
        // A null format becomes the text "null", and too few arguments for the format make
        // String.format throw.
        Log.d(tag, String.format(String.valueOf(format), args));
    }

    public void warnException(String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public void error(Throwable throwable) {
        // Uses the throwable's message, or "null" when it has none; the throwable itself must not
        // be null.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void warnFormat(String format, Object... args) {
        Log.w(tag, String.format(String.valueOf(format), args));
    }

    public void debugException(Throwable throwable, String message) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
