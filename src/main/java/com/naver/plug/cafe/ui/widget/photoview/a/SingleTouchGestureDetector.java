/*
 * Turns a stream of touch events into drag and fling callbacks on a GestureCallback, which must be
 * set through setListener before moves arrive. A down event records the start point and opens a
 * VelocityTracker. Moves are ignored until the distance from that point reaches the system touch
 * slop; after that, every move reports its delta and advances lastX/lastY. On up after a drag, the
 * tracked velocity decides whether a fling is reported, and the tracker is recycled on up or
 * cancel. Subclasses change which pointer is read by overriding getEventX and getEventY.
 */
package com.naver.plug.cafe.ui.widget.photoview.a;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.strings.NativeStrings;

import com.naver.plug.cafe.ui.widget.photoview.b.PhotoViewLogger;

public class SingleTouchGestureDetector implements TouchHandler {

	private static final String TAG = null;

	/**
	 * Holds the position of the previous reported drag step. It is public so a subclass can reset
	 * it when the tracked pointer changes.
	 */
	public float lastX;
	public float lastY;
	public GestureCallback listener;
	public final float touchSlop;
	public final float minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean isDragging;

	static {
		NativeStrings.a(SingleTouchGestureDetector.class, 2030);
	}

	public SingleTouchGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// ViewConfiguration scales both thresholds to the device's density, in pixels.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public void setListener(GestureCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	/**
	 * Every coordinate read in onTouchEvent goes through this hook, so an override changes which
	 * pointer drives drags and flings.
	 */
	public float getEventX(MotionEvent event) {
		return event.getX();
	}

	public float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean isDragging() {
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				velocityTracker = VelocityTracker.obtain();
				if (null != velocityTracker) {
					velocityTracker.addMovement(event);
				} else {
					PhotoViewLogger.getLogger().log(NativeStrings.a(16553), NativeStrings.a(16554));
				}

				lastX = getEventX(event);
				lastY = getEventY(event);
				isDragging = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				final float x = getEventX(event);
				final float y = getEventY(event);
				// Until dragging starts, lastX/lastY stay at the down point, so dx/dy accumulate
				// from there. With a touch slop of 8, a move of 6 and 6 gives about 8.49 and
				// starts the drag.
				final float dx = x - lastX;
				final float dy = y - lastY;

				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					listener.onDrag(dx, dy);

					// The position advances only after reporting, so each onDrag gets the step
					// since the previous one.
					lastX = x;
					lastY = y;

					// Only moves past the slop feed the tracker, alongside the down event.
					if (null != velocityTracker) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (isDragging) {
					if (null != velocityTracker) {
						lastX = getEventX(event);
						lastY = getEventY(event);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(event);
						// Units of 1000 give velocity in pixels per second, matching
						// minFlingVelocity.
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity();
						final float vY = velocityTracker.getYVelocity();

						// If the velocity is at least minVelocity, perform
						// a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Velocities are negated before the callback. A fling is reported when
							// either axis alone reaches the minimum, e.g. vX -50 and vY 400
							// against a minimum of 300.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
		}

		// Every event is reported as consumed, whatever its action.
		return true;
	}

}
