package com.naver.plug.cafe.ui.article.event;

/**
 * Posted on the bus about one article: a pinned notice row posts it when it is closed.
 */
public class ArticleSelectedEvent {
    public final int articleId;

    public ArticleSelectedEvent(int articleId) {
        this.articleId = articleId;
    }
}
