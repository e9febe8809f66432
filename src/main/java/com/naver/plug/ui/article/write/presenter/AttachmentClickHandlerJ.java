/*
 * Click listener bound to one WritePresenterImpl.AttachmentAdapter and one attachment; a click
 * calls removeAttachment on that adapter with the attachment and the clicked view.
 */
package com.naver.plug.ui.article.write.presenter;

import android.view.View;

import com.naver.plug.cafe.ui.write.model.Attachment;

public final class AttachmentClickHandlerJ implements View.OnClickListener {
    private final WritePresenterImpl.AttachmentAdapter target;
    private final Attachment attachment;

    private AttachmentClickHandlerJ(WritePresenterImpl.AttachmentAdapter target, Attachment attachment) {
        this.target = target;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(WritePresenterImpl.AttachmentAdapter target, Attachment attachment) {
        return new AttachmentClickHandlerJ(target, attachment);
    }

    @Override
    public void onClick(View view) {
        // This calls an instance method on the adapter directly, unlike the moot package
        // callbacks, which go through static presenter methods.
        this.target.removeAttachment(this.attachment, view);
    }
}
