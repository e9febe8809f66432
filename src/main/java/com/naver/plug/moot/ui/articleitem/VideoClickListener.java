/*
 * Click listener for an article video thumbnail that stores the detail view, post and original
 * video URL from bind and forwards them, with the clicked view, to VideoHolder.onVideoClick;
 * instances are built only through create.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;

import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public final class VideoClickListener implements View.OnClickListener {

    private final MootArticleDetailFragmentView detailView;
    private final PostPresenter item;
    private final String url;

    private VideoClickListener(MootArticleDetailFragmentView detailView, PostPresenter item, String url) {
        this.detailView = detailView;
        this.item = item;
        this.url = url;
    }

    public static View.OnClickListener create(MootArticleDetailFragmentView detailView, PostPresenter item, String url) {
        return new VideoClickListener(detailView, item, url);
    }

    @Override
    public void onClick(View v) {
        VideoHolder.onVideoClick(detailView, item, url, v);
    }
}
