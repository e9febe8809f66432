/*
 * Subclass of the platform ProgressBar that adds no behavior; its two constructors pass straight
 * to the superclass, so it can be made in code or inflated from layout XML.
 */
package com.naver.plug.cafe.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress of the community screens.
 */
public class PlugProgressbar extends ProgressBar {

    public PlugProgressbar(Context context) {
        super(context);
    }

    public PlugProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
