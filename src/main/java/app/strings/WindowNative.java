/*
 * Declares two static native overloads taking a Window and int values.
 */
package app.strings;

import android.view.Window;

public class WindowNative {

    public static native void a(Window window, int flags);

    public static native void a(Window window, int flags, int mask);
}
