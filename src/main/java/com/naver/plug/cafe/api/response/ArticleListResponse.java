/*
 * Holds one page of article media from ArticleMediaRequests: the media list and the cursor
 * metadata.
 */
package com.naver.plug.cafe.api.response;

import com.naver.plug.core.api.Response;

import java.util.List;

/**
 * A page of the cafe's article media (images or videos of all menus), with the cursor that asks
 * for the page after it.
 */
public class ArticleListResponse extends Response {
    private List<ArticleMedia> articles;
    public ArticleListCursor metadata;

    public List<ArticleMedia> getArticles() {
        return articles;
    }

    /** Where the page ends: its last media (article and attachment ids), and whether more follow. */
    public static class ArticleListCursor {
        /**
         * When this is false, lastArticleId and lastAttachId go back as the next request's cursor.
         */
        public boolean isLast;
        public int lastArticleId;
        public int lastAttachId;
    }
}
