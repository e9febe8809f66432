/*
 * Singleton write-button listener that keeps no state; each write-button action logs a click event
 * through the presenter's static logging method.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;

public final class ArticleActionInstance implements ArticleButtonHelper.ArticleActionListener {

    private static final ArticleActionInstance INSTANCE = new ArticleActionInstance();

    private ArticleActionInstance() {}

    public static ArticleButtonHelper.ArticleActionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAction() {
        BoardArticlesPresenter.sendOthersPostEvent();
    }
}
