/*
 * Click listener for an article photo that stores the detail view, post and image URL given at
 * bind time and forwards them, with the clicked view, to PhotoHolder.onPhotoClick; instances come
 * only from the static create factory.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;

import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public final class PhotoClickListener implements View.OnClickListener {

    private final MootArticleDetailFragmentView detailView;
    private final PostPresenter item;
    private final String url;

    private PhotoClickListener(MootArticleDetailFragmentView detailView, PostPresenter item, String url) {
        this.detailView = detailView;
        this.item = item;
        this.url = url;
    }

    public static View.OnClickListener create(MootArticleDetailFragmentView detailView, PostPresenter item, String url) {
        return new PhotoClickListener(detailView, item, url);
    }

    @Override
    public void onClick(View v) {
        PhotoHolder.onPhotoClick(detailView, item, url, v);
    }
}
