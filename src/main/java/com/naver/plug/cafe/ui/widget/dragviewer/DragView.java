package com.naver.plug.cafe.ui.widget.dragviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.moot.ui.mediaviewer.page.MediaImagePage;

/**
 * A viewer page that a vertical drag moves; let go far enough, it ends the viewer (END), else it
 * comes back (NONE). It posts its state on the bus. While its image is zoomed in, it doesn't drag.
 */
public class DragView extends FrameLayout implements MediaImagePage.ScaleListener {

    public enum DragState {
        NONE, DRAGGING, END
    }

    public static class DragStateEvent {
        public final DragState state;

        public DragStateEvent(DragState state) {
            this.state = state;
        }
    }

    private float downY;
    private boolean dragging;
    private boolean zoomed;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScale(float scale) {
        zoomed = scale > 1.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            return false;
        }
        return !zoomed && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getRawY() - downY) > getHeight() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    EventBusHelper.post(new DragStateEvent(DragState.DRAGGING));
                }
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean end = Math.abs(getTranslationY()) > getHeight() / 4f;
                setTranslationY(0);
                dragging = false;
                EventBusHelper.post(new DragStateEvent(end ? DragState.END : DragState.NONE));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
