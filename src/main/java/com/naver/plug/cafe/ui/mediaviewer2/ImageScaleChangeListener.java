/*
 * Passes each scale change from PhotoViewAttacher to MediaViewerPage.onScaleChanged for the page
 * given to create; the page installs it only when its root view is a DragView.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;

public final class ImageScaleChangeListener implements PhotoViewAttacher.OnScaleChangeListener {

    private final MediaViewerPage page;

    private ImageScaleChangeListener(MediaViewerPage page) {
        this.page = page;
    }

    public static PhotoViewAttacher.OnScaleChangeListener create(MediaViewerPage page) {
        return new ImageScaleChangeListener(page);
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        MediaViewerPage.onScaleChanged(page, scaleFactor, focusX, focusY);
    }
}
