package com.naver.plug.cafe.ui.article.event;

/** The post was taken out of the lists (deleted). */
public class ArticleSelectedEvent {
    public final int postNo;

    public ArticleSelectedEvent(int postNo) {
        this.postNo = postNo;
    }
}
