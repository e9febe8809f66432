package com.naver.plug.ui.article.write.presenter;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.ImageResizeTask;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;

import java.util.List;

/**
 * Resize listener that passes the resized Uri to onImageResized along with the attachment and list
 * fixed at creation.
 */
public final class UriHandlerC implements ImageResizeTask.ResizeListener {
    private final WritePresenterImpl target;
    private final ImageAttachment imageAttachment;
    /**
     * Raw List stored by reference, so additions or removals made before onResized runs are what
     * onImageResized receives.
     */
    private final List images;

    private UriHandlerC(WritePresenterImpl target, ImageAttachment imageAttachment, List images) {
        this.target = target;
        this.imageAttachment = imageAttachment;
        this.images = images;
    }

    public static ImageResizeTask.ResizeListener create(WritePresenterImpl target, ImageAttachment imageAttachment, List images) {
        return new UriHandlerC(target, imageAttachment, images);
    }

    @Override
    public void onResized(Uri uri) {
        WritePresenterImpl.onImageResized(this.target, this.imageAttachment, this.images, uri);
    }
}
