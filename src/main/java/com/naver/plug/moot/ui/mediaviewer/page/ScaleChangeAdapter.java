/*
 * Forwards PhotoView scale changes, with the owning page, to MediaImagePage.onScaleChanged.
 * MediaImagePage attaches one only when its root is a DragView and detaches it in recycle.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;

public final class ScaleChangeAdapter implements PhotoViewAttacher.OnScaleChangeListener {
    private final MediaImagePage owner;

    private ScaleChangeAdapter(MediaImagePage owner) {
        this.owner = owner;
    }

    public static PhotoViewAttacher.OnScaleChangeListener create(MediaImagePage owner) {
        return new ScaleChangeAdapter(owner);
    }

    @Override
    public void onScaleChanged(float scaleFactor, float focusX, float focusY) {
        MediaImagePage.onScaleChanged(owner, scaleFactor, focusX, focusY);
    }
}
