package com.naver.plug.cafe.ui.widget.photoview;

import android.view.View;

/**
 * The zoom and tap handling of a PhotoView: its listeners.
 */
public class PhotoViewAttacher {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnScaleChangeListener {
        void onScaleChanged(float scaleFactor, float focusX, float focusY);
    }
}
