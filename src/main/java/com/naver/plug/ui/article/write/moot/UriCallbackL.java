/*
 * Resize listener that hands the resulting Uri to ArticleWritePresenter.onImageUriResolved,
 * together with the presenter, image attachment and list fixed at creation, so each instance
 * belongs to one attachment.
 */
package com.naver.plug.ui.article.write.moot;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.ImageResizeTask;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;

import java.util.List;

public final class UriCallbackL implements ImageResizeTask.ResizeListener {
    private final ArticleWritePresenter presenter;
    private final ImageAttachment imageAttachment;
    /**
     * This is a raw List kept by reference, not copied, so any additions or removals made before
     * onResized runs are what the presenter receives.
     */
    private final List list;

    private UriCallbackL(ArticleWritePresenter presenter, ImageAttachment imageAttachment, List list) {
        this.presenter = presenter;
        this.imageAttachment = imageAttachment;
        this.list = list;
    }

    public static ImageResizeTask.ResizeListener create(ArticleWritePresenter presenter, ImageAttachment imageAttachment, List list) {
        return new UriCallbackL(presenter, imageAttachment, list);
    }

    @Override
    public void onResized(Uri uri) {
        ArticleWritePresenter.onImageUriResolved(this.presenter, this.imageAttachment, this.list, uri);
    }
}
