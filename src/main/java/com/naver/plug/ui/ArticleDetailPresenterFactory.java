/*
 * Builds the article screen's presenter by delegating to CafeWebViewArticlePresenter.create with
 * the popup; no other choice is made here.
 */
package com.naver.plug.ui;

import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailPresenter;
import com.naver.plug.ui.popup.CafeWebViewArticlePresenter;
import com.naver.plug.ui.popup.WebViewArticlePopup;

/**
 * Makes the presenter of an article screen.
 */
public class ArticleDetailPresenterFactory {

    public static CafeWebViewArticleDetailPresenter create(WebViewArticlePopup popup) {
        return CafeWebViewArticlePresenter.create(popup);
    }
}
