/*
 * Turns dp sizes into pixels for the toolbar through DisplayUtils. The logo is fixed at 24 dp
 * square when constructed, and scaleView and setSize resize a view, keeping a side when its dp is
 * negative.
 */
package com.naver.plug.cafe.configure;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.util.DisplayUtils;

/**
 * Sizes of the main screen's toolbar, in dp: the logo and the controls.
 */
public class ToolbarConfig {
    public final int logoWidth;
    public final int logoHeight;

    public ToolbarConfig(Context context) {
        logoWidth = dpToPx(24);
        logoHeight = dpToPx(24);
    }

    /** Sets a control's size in dp; -1 keeps that side. */
    public void scaleView(View view, int widthDp, int heightDp) {
        setSize(view, widthDp, heightDp);
    }

    public void setSize(View view, int widthDp, int heightDp) {
        // Any negative dp becomes -1 for DisplayUtils without conversion: for example, (-1, 32)
        // changes only the height.
        DisplayUtils.setSize(view, widthDp < 0 ? -1 : dpToPx(widthDp), heightDp < 0 ? -1 : dpToPx(heightDp));
    }

    public int dpToPx(int dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
