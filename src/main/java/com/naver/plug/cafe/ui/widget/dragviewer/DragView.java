/*
 * Takes over a vertical drag on a viewer page once it passes the touch slop and moves the page
 * with the finger. On release it posts END if the page went past a quarter of its height, or NONE
 * after snapping back. Any scale above 1, reported through either ScaleListener, turns
 * interception off.
 */
package com.naver.plug.cafe.ui.widget.dragviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.naver.plug.cafe.ui.mediaviewer2.MediaViewerPage;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.moot.ui.mediaviewer.page.MediaImagePage;

/**
 * A viewer page that follows a vertical drag: let go far enough and it ends (the viewer closes),
 * else it goes back to its start. No drag while its image is zoomed in. Each state is posted on
 * the bus as a DragStateEvent.
 */
public class DragView extends FrameLayout implements MediaViewerPage.ScaleListener, MediaImagePage.ScaleListener {

    public enum DragState {NONE, DRAGGING, END}

    public static class DragStateEvent {
        public final DragState state;

        public DragStateEvent(DragState state) {
            this.state = state;
        }
    }

    /**
     * The system touch slop in pixels, which is the vertical travel needed before a drag starts.
     */
    private final int touchSlop;
    /**
     * The last scale the page reported; 1 means not zoomed.
     */
    private float scale = 1f;
    private float startY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While zoomed in, touches are left to the children.
        if (scale > 1f) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the view's own translation changes during a drag
                // and would shift local coordinates.
                startY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getRawY() - startY) > touchSlop) {
                    dragging = true;
                    EventBusHelper.post(new DragStateEvent(DragState.DRAGGING));
                }
                break;
        }
        // Returning true once dragging starts moves the rest of the gesture from the children to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that no child took is kept only when not zoomed, so the moves that follow
                // arrive here.
                return scale <= 1f;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getRawY() - startY) > touchSlop) {
                    dragging = true;
                    EventBusHelper.post(new DragStateEvent(DragState.DRAGGING));
                }
                if (dragging) {
                    setTranslationY(event.getRawY() - startY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: a height of 800 gives a threshold of 200, so a 250 pixel drag in
                    // either direction posts END and a 150 pixel drag posts NONE.
                    boolean end = Math.abs(getTranslationY()) > getHeight() / 4f;
                    setTranslationY(0);
                    EventBusHelper.post(new DragStateEvent(end ? DragState.END : DragState.NONE));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
