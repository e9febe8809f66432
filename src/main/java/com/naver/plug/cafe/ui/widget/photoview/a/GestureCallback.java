/*
 * Declares only the two calls a touch detector uses to pass a drag's movement deltas, and the
 * fling that ends it, to whatever moves the content.
 */
package com.naver.plug.cafe.ui.widget.photoview.a;

/**
 * Told of a TouchHandler's gestures: each step of a drag (dx, dy since the last one) and the
 * fling that ends it (its last point and velocity, in pixels per second).
 */
public interface GestureCallback {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
