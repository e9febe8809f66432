/*
 * Action listener attached to the write button after each menu change, replacing the one set
 * during setup. Its action matches PostClickListener's, logging a click event for the checked menu
 * tab.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;

public final class PostFabClickListener implements ArticleButtonHelper.ArticleActionListener {
    private final ArticlesMainPresenter presenter;

    private PostFabClickListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticleButtonHelper.ArticleActionListener create(final ArticlesMainPresenter presenter) {
        return new PostFabClickListener(presenter);
    }

    @Override
    public void onAction() {
        presenter.logPostClick();
    }
}
