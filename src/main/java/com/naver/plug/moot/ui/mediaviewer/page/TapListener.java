/*
 * A single stateless tap listener shared by every image page. Each tap is forwarded to
 * MediaImagePage.onViewTap.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;

public final class TapListener implements PhotoViewAttacher.OnViewTapListener {
    private static final TapListener INSTANCE = new TapListener();


    private TapListener() {
    }

    public static PhotoViewAttacher.OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        MediaImagePage.onViewTap(view, x, y);
    }
}
