package com.naver.plug.cafe.ui.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom and taps of an image view: the scale (1 = fitted, up to MAX_SCALE) goes on the view
 * about the pinch's focus; scale changes and taps go to the listeners.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /** Told of each change of scale (the cafe viewer's name, then the lounge viewer's). */
    public interface OnScaleChangeListener {
        default void onScaleChange(float scaleFactor, float focusX, float focusY) {
        }

        default void onScaleChanged(float scaleFactor, float focusX, float focusY) {
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnScaleChangeListener scaleChangeListener;
    private OnViewTapListener viewTapListener;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
                apply(newScale, detector.getFocusX(), detector.getFocusY());
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    scaleChangeListener.onScaleChanged(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        apply(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void apply(float newScale, float focusX, float focusY) {
        scale = newScale;
        imageView.setPivotX(focusX);
        imageView.setPivotY(focusY);
        imageView.setScaleX(newScale);
        imageView.setScaleY(newScale);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }
}
