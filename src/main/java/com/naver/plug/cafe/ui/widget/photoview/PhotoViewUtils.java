/*
 * Pulls the pointer index out of a packed MotionEvent action so the photo view's gesture code can
 * tell which finger went down or up.
 */
package com.naver.plug.cafe.ui.widget.photoview;

import android.view.MotionEvent;

/**
 * Helpers of the photo view's gesture detectors.
 */
public class PhotoViewUtils {

    /** The index of the pointer that an ACTION_POINTER_DOWN/UP action is about. */
    public static int getPointerIndex(int action) {
        // Masks the index bits and shifts them down: an ACTION_POINTER_DOWN of 0x0105 masks to
        // 0x0100, which shifts by 8 to index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
