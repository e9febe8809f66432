/*
 * Reads the decor view's visible display frame into a new Rect and takes its top edge as the
 * status bar height; a window with nothing drawn above it gives 0.
 */
package com.naver.plug.cafe.util;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Measures of the screen around the activity's window.
 */
public class ScreenUtils {

    /** The height of the status bar: the top of the window's visible frame. */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
