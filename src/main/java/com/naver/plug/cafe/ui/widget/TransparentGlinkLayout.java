/*
 * The main screen's root frame, whose alpha for the whole view follows a value from 0 to 255.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the main screen, whose alpha the transparency seek bar sets.
 */
public class TransparentGlinkLayout extends FrameLayout {

    public TransparentGlinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Alpha 0 (clear) to 255 (opaque). */
    public void setWindowAlpha(int alpha) {
        // Example: 128 gives about 0.5; the float divisor keeps the result from rounding down to
        // 0.
        setAlpha(alpha / 255f);
    }
}
