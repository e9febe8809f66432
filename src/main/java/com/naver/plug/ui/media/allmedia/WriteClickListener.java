/*
 * Action for the write button; onAction only logs a post click through the presenter's
 * trackPostClick for the current menu type.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;

public final class WriteClickListener implements ArticleButtonHelper.ArticleActionListener {
    private final AllMediaPresenter presenter;

    private WriteClickListener(AllMediaPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticleButtonHelper.ArticleActionListener create(AllMediaPresenter presenter) {
        return new WriteClickListener(presenter);
    }

    @Override
    public void onAction() {
        presenter.trackPostClick();
    }
}
