package com.naver.plug.cafe.util;

import android.view.View;

import java.util.List;

/**
 * Changes to several views at once.
 */
public class ViewBackgrounds {

    public static void setVisibility(int visibility, List<View> views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
