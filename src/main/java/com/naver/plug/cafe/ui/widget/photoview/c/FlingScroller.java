/*
 * Adapts an OverScroller to the ScrollerBase contract. fling starts a bounded animation with
 * overscroll allowances. The caller then polls computeFling each frame and reads getCurrX and
 * getCurrY while it returns true; forceFinished ends the animation early.
 */
package com.naver.plug.cafe.ui.widget.photoview.c;

import android.content.Context;
import android.widget.OverScroller;

public class FlingScroller extends ScrollerBase {

	public final OverScroller scroller;
	private boolean flingPending = false;

	public FlingScroller(Context context) {
		this.scroller = new OverScroller(context);
	}

	@Override
	public boolean computeFling() {
		if (flingPending) {
			scroller.computeScrollOffset();
			flingPending = false;
		}
		// computeScrollOffset advances the current position to the present time and returns false
		// once the animation has finished.
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}
