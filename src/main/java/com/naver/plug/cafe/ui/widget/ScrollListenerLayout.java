/*
 * A FrameLayout that keeps one floating view laid across its top edge and can show, hide or remove
 * it. setEnable also sets the layout's own enabled state.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the list and, pinned at its top while the list is scrolled past it, a floating view (the
 * menu selector of the main list).
 */
public class ScrollListenerLayout extends FrameLayout {
    private View floatingView;

    public ScrollListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Disabled, the floating view is not shown. */
    public void setEnable(boolean enable) {
        setEnabled(enable);
        if (floatingView != null) {
            floatingView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public boolean hasFloatingView() {
        return floatingView != null;
    }

    public void addFloatingView(View view) {
        // A second call replaces the reference but leaves the earlier view in the layout.
        floatingView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void removeFloatingView(View view) {
        // The view is removed only while it is still a child of this layout, but the reference is
        // cleared in every case.
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
        floatingView = null;
    }

    public void resetScroll() {
        scrollTo(0, 0);
    }
}
