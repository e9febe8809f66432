/*
 * Builds paged GETs for the cafe's images or videos. Both go through media(), so the two differ
 * only in path, and each sends the cursor of the previous page.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.core.api.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * The media of all the cafe's articles, newest first, a page at a time: up to limit media after the
 * one given by its article and attachment ids (-1, -1: the first page).
 */
public class ArticleMediaRequests {

    public static Request<ArticleListResponse> getImages(int limit, int lastArticleId, int lastAttachId) {
        return media("/media/images", limit, lastArticleId, lastAttachId);
    }

    public static Request<ArticleListResponse> getVideos(int limit, int lastArticleId, int lastAttachId) {
        return media("/media/videos", limit, lastArticleId, lastAttachId);
    }

    /**
     * All three numbers go as strings: for example, limit 30 after article 812, attachment 4 sends
     * limit=30, lastArticleId=812 and lastAttachId=4. The next cursor comes back in
     * ArticleListResponse.metadata.
     */
    private static Request<ArticleListResponse> media(String path, int limit, int lastArticleId, int lastAttachId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("limit", String.valueOf(limit));
        parameters.put("lastArticleId", String.valueOf(lastArticleId));
        parameters.put("lastAttachId", String.valueOf(lastAttachId));
        return ApiRequests.cafeRequest(Method.GET, path, parameters, ArticleListResponse.class);
    }
}
