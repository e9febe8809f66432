/*
 * Carries only a post number. ArticlesAdapter.onArticleSelected removes the notice row whose
 * articleId equals it.
 */
package com.naver.plug.cafe.ui.article.event;

/**
 * Posted on the bus about one article: a pinned notice row posts it when it is closed, and a
 * deleted post is taken out of the lists with it.
 */
public class ArticleSelectedEvent {
    public final int postNo;

    public ArticleSelectedEvent(int postNo) {
        this.postNo = postNo;
    }
}
