package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests about articles of the cafe.
 */
public class ArticleRequests {

    /**
     * A page of the member's articles in a profile tab (type WRITE, COMMENT or LIKE); the cursor of
     * the page goes under the tab's cursor parameter, -1 for the first page.
     */
    public static Request<Responses.ProfileArticlesResponse> getProfileArticles(String type, String cursor, String cursorName, String memberId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        parameters.put(cursorName, cursor);
        return ApiRequests.cafeRequest(Method.GET, "/members/" + memberId + "/articles", parameters, Responses.ProfileArticlesResponse.class);
    }
}
