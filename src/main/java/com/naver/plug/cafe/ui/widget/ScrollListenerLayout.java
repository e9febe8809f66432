package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a list and pins a view (the menu selector) at its top while the list is scrolled past it.
 */
public class ScrollListenerLayout extends FrameLayout {
    private View pinned;
    private boolean enabled = true;

    public ScrollListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnable() {
        return enabled;
    }

    /** Shows the view over the top of the list. */
    public void pin(View view) {
        if (view == null || pinned != null) {
            return;
        }
        pinned = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Takes the pinned view away, so that it can go back into the list. */
    public void unpin(View view) {
        if (view != null && view == pinned) {
            removeView(view);
            pinned = null;
        }
    }

    public boolean isPinned() {
        return pinned != null;
    }

    public void reset() {
        scrollTo(0, 0);
    }
}
