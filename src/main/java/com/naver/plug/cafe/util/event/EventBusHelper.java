/*
 * Wraps one Otto Bus, built once in the static initializer, in static register, unregister and
 * post calls. Each call catches any RuntimeException and logs it at debug level instead of passing
 * it to the caller.
 */
package com.naver.plug.cafe.util.event;

import android.util.Log;

import com.squareup.otto.Bus;

import app.strings.NativeStrings;

public final class EventBusHelper {
    private static final String tag = null;

    private static final Bus bus;

    static {
        // NativeStrings is initialised for this class before the bus is created, so the log
        // messages below can be read.
        NativeStrings.init(EventBusHelper.class, 2231);
        bus = new Bus();
    }

    public static void register(Object object) {
        try {
            bus.register(object);
        } catch (RuntimeException e) {
            Log.d(tag, NativeStrings.get(30346), e);
        }
    }

    public static void unregister(Object object) {
        try {
            bus.unregister(object);
        } catch (RuntimeException e) {
            Log.d(tag, NativeStrings.get(30347), e);
        }
    }

    public static void post(Object object) {
        try {
            bus.post(object);
        } catch (RuntimeException e) {
            Log.d(tag, NativeStrings.get(30348), e);
        }
    }
}
