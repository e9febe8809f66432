/*
 * Turns a view click into a call to ArticleWritePresenter.removeAttachment with the stored
 * presenter, the stored attachment and the clicked view. Instances come only from create, and both
 * fields are fixed once set.
 */
package com.naver.plug.ui.article.write.moot;

import android.view.View;

import com.naver.plug.cafe.ui.write.model.Attachment;

/**
 * Bound to one presenter and one attachment, so every attachment row needs its own instance.
 */
public final class AttachmentClickCallbackO implements View.OnClickListener {
    private final ArticleWritePresenter presenter;
    private final Attachment attachment;

    private AttachmentClickCallbackO(ArticleWritePresenter presenter, Attachment attachment) {
        this.presenter = presenter;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(ArticleWritePresenter presenter, Attachment attachment) {
        return new AttachmentClickCallbackO(presenter, attachment);
    }

    @Override
    public void onClick(View view) {
        // The presenter method is static, so the stored presenter is passed as its first argument
        // and the view goes through unchanged.
        ArticleWritePresenter.removeAttachment(this.presenter, this.attachment, view);
    }
}
