/*
 * Resize listener that passes the resulting Uri to ArticleWritePresenter.onPhotoPicked for the
 * captured presenter. Unlike UriCallbackL, it carries no attachment or list.
 */
package com.naver.plug.ui.article.write.moot;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.ImageResizeTask;

public final class UriCallbackC implements ImageResizeTask.ResizeListener {
    private final ArticleWritePresenter presenter;

    private UriCallbackC(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static ImageResizeTask.ResizeListener create(ArticleWritePresenter presenter) {
        return new UriCallbackC(presenter);
    }

    @Override
    public void onResized(Uri uri) {
        // The Uri is forwarded as received.
        ArticleWritePresenter.onPhotoPicked(this.presenter, uri);
    }
}
