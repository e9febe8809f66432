package com.naver.plug.ui.article.write.moot;

import android.view.View;

import com.naver.plug.cafe.ui.write.model.Attachment;

/**
 * Bound to one adapter and one attachment, so every attachment row needs its own instance.
 */
public final class AttachmentClickCallbackO implements View.OnClickListener {
    private final ArticleWritePresenter.ItemAdapter adapter;
    private final Attachment attachment;

    private AttachmentClickCallbackO(ArticleWritePresenter.ItemAdapter adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(ArticleWritePresenter.ItemAdapter adapter, Attachment attachment) {
        return new AttachmentClickCallbackO(adapter, attachment);
    }

    @Override
    public void onClick(View view) {
        // Removes the attachment fixed at creation, not one derived from the clicked view.
        ArticleWritePresenter.ItemAdapter.removeAttachment(this.adapter, this.attachment, view);
    }
}
