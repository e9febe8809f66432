/*
 * Callers route each touch event through onTouchEvent and then ask isScaling or isDragging whether
 * a gesture is under way; what is found goes to the listener given to setListener.
 */
package com.naver.plug.cafe.ui.widget.photoview.a;

import android.view.MotionEvent;

/**
 * A detector fed with a view's touch events; it tells its GestureCallback of drags and flings.
 */
public interface TouchHandler {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setListener(GestureCallback listener);
}
