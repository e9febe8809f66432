/*
 * Zooms an ImageView by setting its scale, pivot and translation. Each touch goes to the scale,
 * drag and tap detectors in that order. A pinch changes the scale about its focus, clamped between
 * 1 and MAX_SCALE, and drags and flings pan the view. Every change ends in panBy, which clamps the
 * translation so the scaled view still covers its own bounds.
 */
package com.naver.plug.cafe.ui.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.naver.plug.cafe.ui.widget.photoview.a.GestureCallback;
import com.naver.plug.cafe.ui.widget.photoview.a.MultiTouchGestureDetector;
import com.naver.plug.cafe.ui.widget.photoview.a.TouchHandler;
import com.naver.plug.cafe.ui.widget.photoview.c.FlingScroller;

/**
 * Pinch zoom, drag and taps of an image view: the scale (1 = fitted, up to MAX_SCALE) goes on the
 * view about the pinch's focus; zoomed in, a drag (MultiTouchGestureDetector) pans it within its
 * edges and a fling (FlingScroller) carries on; scale changes and taps go to the listeners.
 */
public class PhotoViewAttacher implements View.OnTouchListener, GestureCallback {

    /** Told of each change of scale (the cafe viewer's name, then the lounge viewer's). */
    public interface OnScaleChangeListener {
        /**
         * Both names are called on every pinch step, so a listener overrides only the one it
         * knows.
         */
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
    private final TouchHandler dragDetector;
    private final FlingScroller flingScroller;
    private OnScaleChangeListener scaleChangeListener;
    private OnViewTapListener viewTapListener;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // The scale factor is relative to the previous event, so it multiplies the current
                // scale: at 2 with 1.25 the result is 2.5, and at 2.8 with 1.25 it clamps to 3.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
                apply(newScale, detector.getFocusX(), detector.getFocusY());
                if (scaleChangeListener != null) {
                    // Listeners get the raw step factor, not the clamped scale.
                    scaleChangeListener.onScaleChange(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    scaleChangeListener.onScaleChanged(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed waits out the double tap timeout, so a tap is reported only
                // when no second tap follows.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        dragDetector = new MultiTouchGestureDetector(imageView.getContext());
        dragDetector.setListener(this);
        flingScroller = new FlingScroller(imageView.getContext());
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every detector sees every event, and returning true keeps the whole gesture here, away
        // from the view's own touch handling.
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // No pinch focus exists here, so the zoom is about the view's centre.
        apply(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void apply(float newScale, float focusX, float focusY) {
        float oldExtra = scale - 1f;
        // Moving the pivot by d shifts the drawn image by d times (1 - scale), so adding d times
        // (scale - 1) keeps it still. Example: at scale 2 with the pivot moved 50 to the right,
        // the translation grows by 50. The new scale then grows about the new focus.
        imageView.setTranslationX(imageView.getTranslationX() + (focusX - imageView.getPivotX()) * oldExtra);
        imageView.setTranslationY(imageView.getTranslationY() + (focusY - imageView.getPivotY()) * oldExtra);
        scale = newScale;
        imageView.setPivotX(focusX);
        imageView.setPivotY(focusY);
        imageView.setScaleX(newScale);
        imageView.setScaleY(newScale);
        // A pan of zero only clamps, pulling the view back inside its limits, for example after
        // zooming out.
        panBy(0, 0);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch, and a new drag stops any running fling.
        if (!scaleDetector.isInProgress()) {
            flingScroller.forceFinished(true);
            panBy(dx, dy);
        }
    }

    /** The fling runs in scroll coordinates (minus the translation), as its velocities come. */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        float extra = scale - 1f;
        // The bounds are panBy's limits negated, since the scroll position is minus the
        // translation: width 1000, pivot 500 and scale 2 give x from -500 to 500.
        flingScroller.fling((int) -imageView.getTranslationX(), (int) -imageView.getTranslationY(), (int) velocityX, (int) velocityY,
                (int) (-imageView.getPivotX() * extra), (int) ((imageView.getWidth() - imageView.getPivotX()) * extra),
                (int) (-imageView.getPivotY() * extra), (int) ((imageView.getHeight() - imageView.getPivotY()) * extra), 0, 0);
        imageView.postOnAnimation(this::stepFling);
    }

    private void stepFling() {
        if (flingScroller.computeFling()) {
            // Moves by the gap between the fling position, turned back into a translation, and the
            // current translation, so panBy's clamp still applies.
            panBy(-flingScroller.getCurrX() - imageView.getTranslationX(), -flingScroller.getCurrY() - imageView.getTranslationY());
            imageView.postOnAnimation(this::stepFling);
        }
    }

    /** Moves the zoomed view by dx, dy, kept so that it still covers its own bounds. */
    private void panBy(float dx, float dy) {
        float extra = scale - 1f;
        float x = imageView.getTranslationX() + dx;
        float y = imageView.getTranslationY() + dy;
        // Example: width 1000, pivot 200 and scale 2 allow a translation X from -800 to 200; at
        // scale 1 both limits are 0, so the view cannot move.
        imageView.setTranslationX(Math.max(-(imageView.getWidth() - imageView.getPivotX()) * extra, Math.min(imageView.getPivotX() * extra, x)));
        imageView.setTranslationY(Math.max(-(imageView.getHeight() - imageView.getPivotY()) * extra, Math.min(imageView.getPivotY() * extra, y)));
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }
}
