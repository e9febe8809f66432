/*
 * Declares the fling animator: callers start it with fling, call computeFling again and again
 * until it returns false, and after each step move the content to getCurrX and getCurrY.
 * forceFinished stops it early, and isFinished reports whether it has stopped.
 */
package com.naver.plug.cafe.ui.widget.photoview.c;

/**
 * A fling of the photo view's content: started with fling, stepped with computeFling (true while
 * it moves) and read with getCurrX/getCurrY.
 */
public abstract class ScrollerBase {

    public abstract boolean computeFling();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
