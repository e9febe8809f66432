/*
 * Debug-only logging helpers. Each level method checks the activity's DEBUG flag on every call
 * and, when it is set, sends the message to android.util.Log with a prefix naming the calling file
 * and method, which buildLogMsg builds.
 */
package com.fenvilia;

import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

public class Dlog {

    public static DarkEdenActivity getActivity(){
        return (DarkEdenActivity) DarkEdenActivity.getContext();
    }

    public static final void e(String tag, String msg) {
        if(getActivity().DEBUG) {
            android.util.Log.e(tag, buildLogMsg(msg));
        }
    }

    public static final void w(String tag, String msg) {
        if(getActivity().DEBUG) {
            android.util.Log.w(tag, buildLogMsg(msg));
        }
    }

    public static final void i(String tag, String msg) {
        if(getActivity().DEBUG) {
            android.util.Log.i(tag, buildLogMsg(msg));
        }
    }

    public static final void d(String tag, String msg) {
        if(getActivity().DEBUG) {
            android.util.Log.d(tag, buildLogMsg(msg));
        }
    }

    public static final void v(String tag, String msg) {
        if(getActivity().DEBUG) {
            android.util.Log.v(tag, buildLogMsg(msg));
        }
    }

    /**
     * The fixed stack index assumes this is called directly from one of the level methods; calling
     * it from anywhere else, or through one more wrapper, reports the wrong frame. The file name
     * has one NativeStrings substring replaced by another, and NativeStrings separators join the
     * parts ahead of the message.
     */
    public static String buildLogMsg(String message) {
        // Frame of the caller of the public log method
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        StringBuilder sb = new StringBuilder();

        sb.append(NativeStrings.get(21541));
        sb.append(ste.getFileName().replace(NativeStrings.get(21542), NativeStrings.get(21543)));
        sb.append(NativeStrings.get(21544));
        sb.append(ste.getMethodName());
        sb.append(NativeStrings.get(21545));
        sb.append(message);

        return sb.toString();
    }
}
