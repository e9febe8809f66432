/*
 * Action listener given to the write button during setup. Each action logs a post click event for
 * whichever menu tab is checked, through the presenter's logPostClick.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;

public final class PostClickListener implements ArticleButtonHelper.ArticleActionListener {
    private final ArticlesMainPresenter presenter;

    private PostClickListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticleButtonHelper.ArticleActionListener create(final ArticlesMainPresenter presenter) {
        return new PostClickListener(presenter);
    }

    @Override
    public void onAction() {
        presenter.logPostClick();
    }
}
