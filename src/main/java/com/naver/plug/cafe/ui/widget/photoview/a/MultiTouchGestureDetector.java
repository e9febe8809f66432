/*
 * Extends the single-pointer drag and fling detector so that it follows one chosen pointer among
 * several. onTouchEvent updates the tracked pointer id and converts it to an index for the current
 * event. Only then does it hand the event to the superclass, whose getEventX and getEventY calls
 * land on these overrides and read that index. When the tracked finger lifts while another stays
 * down, tracking moves to the remaining finger and lastX/lastY are reset to its position.
 */
package com.naver.plug.cafe.ui.widget.photoview.a;

import android.content.Context;
import android.view.MotionEvent;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewUtils;

import app.strings.NativeStrings;

public class MultiTouchGestureDetector extends SingleTouchGestureDetector {

	private static final int INITIAL_INDEX = 0;
	/**
	 * The id is kept across events because pointer indexes can shift between events;
	 * findPointerIndex maps the id to this event's index each time.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private int activePointerIndex = INITIAL_INDEX;

	static {
		NativeStrings.a(MultiTouchGestureDetector.class, 648);
	}

	public MultiTouchGestureDetector(Context context) {
		super(context);
	}

	@Override
	public float getEventX(MotionEvent event) {
		// If findPointerIndex returned -1, the indexed getX throws and the catch falls back to the
		// first pointer's coordinate.
		try {
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	public float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = PhotoViewUtils.getPointerIndex(action);
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					// With two pointers, index 0 lifting picks index 1 and the reverse. Copying
					// the new pointer's position into lastX/lastY keeps the next move delta from
					// jumping by the distance between the fingers.
					activePointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
		}
		// This runs before super.onTouchEvent so the superclass reads this event's index. With no
		// active pointer (after up or cancel), pointer id 0 is looked up instead.
		activePointerIndex = event.findPointerIndex(
				activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

		return super.onTouchEvent(event);
	}
}
