package com.naver.plug.ui.article.write.presenter;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.ImageResizeTask;

/**
 * Resize listener forwarding only the resulting Uri to appendImage; unlike UriHandlerC it
 * carries no attachment or list.
 */
public final class UriHandlerF implements ImageResizeTask.ResizeListener {
    private final WritePresenterImpl target;

    private UriHandlerF(WritePresenterImpl target) {
        this.target = target;
    }

    public static ImageResizeTask.ResizeListener create(WritePresenterImpl target) {
        return new UriHandlerF(target);
    }

    @Override
    public void onResized(Uri uri) {
        WritePresenterImpl.appendImage(this.target, uri);
    }
}
