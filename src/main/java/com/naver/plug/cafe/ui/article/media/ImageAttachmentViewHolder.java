/*
 * Binds an attached image's URI to an ImageView through Glide and routes a tap to the media
 * viewer. The holder keeps the view and the URI fixed, so refresh can be called again to reload
 * the same image. openImage is static and needs no holder instance.
 */
package com.naver.plug.cafe.ui.article.media;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.naver.plug.cafe.ui.article.MediaClickHandler;
import com.naver.plug.cafe.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/**
 * The row of an article's attached image; refresh loads the image again, a tap (ImageClickListener)
 * opens the viewer at it.
 */
public class ImageAttachmentViewHolder {
    private final ImageView imageView;
    private final Uri imageUri;

    public ImageAttachmentViewHolder(ImageView imageView, Uri imageUri) {
        this.imageView = imageView;
        this.imageUri = imageUri;
    }

    public void refresh() {
        // Glide is given the view's context and loads the URI straight into the view, replacing
        // whatever it showed.
        Glide.with(imageView.getContext()).load(imageUri).into(imageView);
    }

    public static void openImage(MootArticleDetailFragmentView fragmentView, MediaClickHandler handler, ImageAttachment attachment, View imageView) {
        // The fragment view is told about the click before the viewer is launched.
        fragmentView.onMediaClick();
        // The handler supplies the whole attachment list, and the attachment is the entry the
        // viewer starts at.
        MediaViewerLauncher.showAttachment(handler, attachment);
    }
}
