package com.naver.plug.cafe.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Backgrounds of the screens' views.
 */
public class ViewBackgrounds {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
