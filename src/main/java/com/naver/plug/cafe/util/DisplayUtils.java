package com.naver.plug.cafe.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of views in pixels.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Sets the layout size in pixels; a negative value keeps that side as it is. */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
