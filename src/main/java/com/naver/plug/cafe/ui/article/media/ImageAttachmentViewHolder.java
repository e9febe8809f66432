package com.naver.plug.cafe.ui.article.media;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The row of an article's attached image; refresh loads the image again.
 */
public class ImageAttachmentViewHolder {
    private final ImageView imageView;
    private final Uri imageUri;

    public ImageAttachmentViewHolder(ImageView imageView, Uri imageUri) {
        this.imageView = imageView;
        this.imageUri = imageUri;
    }

    public void refresh() {
        Glide.with(imageView.getContext()).load(imageUri).into(imageView);
    }
}
