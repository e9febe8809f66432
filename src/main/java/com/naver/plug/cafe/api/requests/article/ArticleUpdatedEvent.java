/*
 * Holds only the changed article's id, fixed at construction.
 */
package com.naver.plug.cafe.api.requests.article;

/** The article changed (its counts or contents); lists holding it redraw it. */
public class ArticleUpdatedEvent {
    public final int articleId;

    public ArticleUpdatedEvent(int articleId) {
        this.articleId = articleId;
    }
}
