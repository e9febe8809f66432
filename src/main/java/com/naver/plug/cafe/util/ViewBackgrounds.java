/*
 * Thin wrappers that set one visibility on every view in a list and set a view's background
 * drawable.
 */
package com.naver.plug.cafe.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

/**
 * Backgrounds of the screens' views, and changes to several views at once.
 */
public class ViewBackgrounds {

    /**
     * An empty list changes nothing.
     */
    public static void setVisibility(int visibility, List<View> views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
