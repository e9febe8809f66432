/*
 * Adapts the write button's action callback to MediaListPresenter.sendClickEvent, so a tap on that
 * button logs the list-post click statistic for the image or video menu.
 */
package com.naver.plug.ui.media.list;

import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;

public final class WriteClickListener implements ArticleButtonHelper.ArticleActionListener {
    private final MediaListPresenter presenter;

    private WriteClickListener(MediaListPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticleButtonHelper.ArticleActionListener create(MediaListPresenter presenter) {
        return new WriteClickListener(presenter);
    }

    @Override
    public void onAction() {
        presenter.sendClickEvent();
    }
}
