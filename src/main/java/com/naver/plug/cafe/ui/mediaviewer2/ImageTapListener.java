/*
 * One tap listener is shared, which works because it holds no state. Every tap on the image goes
 * to MediaViewerPage.onTap, which ignores the view and the coordinates.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;

public final class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {

    private static final ImageTapListener INSTANCE = new ImageTapListener();

    private ImageTapListener() {}

    public static PhotoViewAttacher.OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        MediaViewerPage.onTap(view, x, y);
    }
}
