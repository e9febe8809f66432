/*
 * Lets a touch on a view move its dialog's window. attachTo installs a listener that, once the
 * finger has been down more than 250 ms, repositions the window on each move, optionally keeping
 * it a margin inside the screen. A gesture that did not move the window is reported to the
 * builder's click listener on release. The Builder holds the window and the settings, and the
 * listener reads them on every event, so later setter calls still take effect.
 */
package com.naver.plug.cafe.ui.parent.dialogdrag;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.naver.glink.android.sdk.GlinkSdk;

import app.strings.NativeStrings;

public class DialogDragListener implements View.OnTouchListener {
    private static final int UNSET = 0;

    static {
        NativeStrings.a(DialogDragListener.class, 2085);
    }

    private final Builder builder;
    /**
     * Distance from the window's top-left to the finger at ACTION_DOWN, kept so the window does
     * not jump under the finger while dragging.
     */
    private final PointF touchOffset = new PointF();
    /**
     * True once the current gesture has lasted more than 250 ms; only then does ACTION_MOVE drag.
     * Reset on ACTION_UP.
     */
    private boolean longPressed;
    /**
     * Set after any position applied in this gesture; it suppresses the click on ACTION_UP.
     */
    private boolean dragMoved;

    private DialogDragListener(Builder builder) {
        this.builder = builder;
    }

    public static Builder forDialog(Dialog dialog) {
        return new Builder(dialog.getWindow());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.builder.getWindow() == null) {
            return false;
        }

        // Both times are in milliseconds, so every event after 250 ms of holding arms dragging,
        // and a quick tap never drags.
        if (event.getEventTime() - event.getDownTime() > 250) {
            this.longPressed = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WindowManager.LayoutParams wlp = this.builder.getWindow().getAttributes();
                // Example: a finger at raw (300, 500) with the window at (100, 200) gives an
                // offset of (200, 300); a later move to (350, 560) asks for (150, 260).
                this.touchOffset.x = event.getRawX() - wlp.x;
                this.touchOffset.y = event.getRawY() - wlp.y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.longPressed) {
                    moveTo(v, (int) (event.getRawX() - this.touchOffset.x), (int) (event.getRawY() - this.touchOffset.y));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clicks are dispatched here because returning true consumes the whole gesture, so
                // the view's own click handling never runs.
                if (!this.dragMoved && this.builder.getClickListener() != null) {
                    this.builder.getClickListener().onClick(v);
                }

                this.longPressed = false;
                this.dragMoved = false;
                break;
        }
        return true;
    }

    private void moveTo(View v, int x, int y) {
        Point position = clampPosition(v, x, y);
        applyPosition(position);
        this.dragMoved = true;
    }

    private void applyPosition(Point position) {
        WindowManager.LayoutParams wlp = this.builder.getWindow().getAttributes();

        if (this.builder.isDraggableX()) {
            wlp.x = position.x;
        }
        if (this.builder.isDraggableY()) {
            wlp.y = position.y;
        }

        this.builder.getWindow().getWindowManager().updateViewLayout(this.builder.getWindow().getDecorView(), wlp);
    }

    private Point clampPosition(View v, int x, int y) {
        // A margin of 0 means no bounds at all, so the window may be dragged partly off screen.
        if (this.builder.getMargin() == UNSET) {
            return new Point(x, y);
        }

        // Example: screen width 1080, view width 400 and margin 20 give maxXPx 660, so x=700
        // becomes 660 and x=5 becomes 20; when maxXPx is below the margin, the upper bound wins.
        int maxXPx = GlinkSdk.getScreenSize().width - (v.getWidth() + this.builder.getMargin());
        int maxYPx = GlinkSdk.getScreenSize().height - (v.getHeight() + this.builder.getMargin());

        int clampedX = Math.min(Math.max(x, this.builder.getMargin()), maxXPx);
        int clampedY = Math.min(Math.max(y, this.builder.getMargin()), maxYPx);

        return new Point(clampedX, clampedY);
    }

    public static class Builder {
        private boolean draggableX = true;
        private boolean draggableY = true;
        private final Window window;
        private View.OnClickListener clickListener;
        /**
         * Compared as is against screen sizes and view widths; 0 turns clamping off.
         */
        private int margin;

        public Builder setMargin(int dpMargin) {
            this.margin = dpMargin;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Does nothing when the dialog had no window or the view is null.
         */
        public void attachTo(View view) {
            if (this.window != null && view != null) {
                view.setOnTouchListener(new DialogDragListener(this));
            }
        }

        private Window getWindow() {
            return this.window;
        }

        private View.OnClickListener getClickListener() {
            return this.clickListener;
        }

        private boolean isDraggableX() {
            return this.draggableX;
        }

        private boolean isDraggableY() {
            return this.draggableY;
        }

        private int getMargin() {
            return this.margin;
        }

        private Builder(Window window) {
            this.window = window;
        }
    }
}
