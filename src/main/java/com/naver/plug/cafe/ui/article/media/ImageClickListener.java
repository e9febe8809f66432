/*
 * Click listener for one image attachment in an article detail view. create is the only way to
 * build one, since the constructor is private. It keeps the fragment view, the click handler and
 * the attachment it was given. On each click it passes them, with the clicked view, to
 * ImageAttachmentViewHolder.openImage.
 */
package com.naver.plug.cafe.ui.article.media;

import android.view.View;

import com.naver.plug.cafe.ui.article.MediaClickHandler;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public final class ImageClickListener implements View.OnClickListener {
    private final MootArticleDetailFragmentView fragmentView;
    private final MediaClickHandler handler;
    private final ImageAttachment attachment;

    private ImageClickListener(MootArticleDetailFragmentView fragmentView, MediaClickHandler handler, ImageAttachment attachment) {
        this.fragmentView = fragmentView;
        this.handler = handler;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(MootArticleDetailFragmentView fragmentView, MediaClickHandler handler, ImageAttachment attachment) {
        return new ImageClickListener(fragmentView, handler, attachment);
    }

    @Override
    public void onClick(View v) {
        // The view passed in is the one that was clicked, so the opener can tell which on-screen
        // image started the action.
        ImageAttachmentViewHolder.openImage(fragmentView, handler, attachment, v);
    }
}
