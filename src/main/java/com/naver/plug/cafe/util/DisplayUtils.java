/*
 * Converts density-independent sizes to pixels and changes a view's margins or size in place,
 * writing the layout params back so the view is laid out again.
 */
package com.naver.plug.cafe.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of views in pixels.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        // Uses the system display density, not a context's; with density 1.5, 3dp is 4.5 and
        // rounds to 5 pixels.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Sets the margins in pixels; a negative value keeps that margin as it is. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view without margin params, or with no params at all, is left untouched, because
        // instanceof is false for null.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left >= 0 ? left : params.leftMargin, top >= 0 ? top : params.topMargin,
                right >= 0 ? right : params.rightMargin, bottom >= 0 ? bottom : params.bottomMargin);
        view.setLayoutParams(params);
    }

    /** Sets the layout size in pixels; a negative value keeps that side as it is. */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they read as "keep" and can't
        // be set here; zero is applied as a real size.
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
