/*
 * Shows one photo attachment of an article with optional meme and GIF badges. bind derives a
 * display URL, loads it, and attaches a PhotoClickListener. A click goes back to onPhotoClick,
 * which notifies the detail view first and then opens the media viewer.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.moot.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class PhotoHolder {

    private ImageView photo;
    private ImageView memeIcon;
    private ImageView gifIcon;

    public PhotoHolder(View root) {
        photo = root.findViewById(R.id.post_photo);
        memeIcon = root.findViewById(R.id.post_meme_icon);
        gifIcon = root.findViewById(R.id.post_gif_icon);
    }

    public void bind(final MootArticleDetailFragmentView view, final Post.Content.Photo attachment, final PostPresenter post, boolean isMeme) {
        if (view == null) return;

        String originalUrl = attachment.getImageUrl();
        // The URL is converted once and used both for loading and for the click, so the media
        // viewer receives the same converted address rather than the attachment's original one.
        final String url = UrlBuilder.getImageUrl(originalUrl, MootAccount.ARTICLE_CONTENT);
        photo.requestLayout();
        ImageLoader.loadImage(photo, url);
        photo.setOnClickListener(PhotoClickListener.create(view, post, url));

        if (isMeme) {
            memeIcon.setVisibility(View.VISIBLE);
        } else {
            memeIcon.setVisibility(View.GONE);
        }

        // The GIF badge depends only on ImageLoader's keyword check of the converted URL, not on
        // any flag of the attachment.
        if (ImageLoader.containsKeyword(url)) {
            gifIcon.setVisibility(View.VISIBLE);
        } else {
            gifIcon.setVisibility(View.GONE);
        }
    }

    public static void onPhotoClick(MootArticleDetailFragmentView view, PostPresenter post, String url, View v) {
        view.onMediaClick();
        MediaViewerLauncher.openArticleMedia(post, url);
    }
}
