package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the photo (offset paged) API.
 */
public class PhotoUploadRequests {

    /** A page of the member's articles in a profile tab, from the offset given under the tab's parameter. */
    public static Request<Responses.ProfileArticlesResponse> getProfileArticles(String type, String offset, String offsetName, String memberId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        parameters.put(offsetName, offset);
        return ApiRequests.cafeRequest(Method.GET, "/members/" + memberId + "/articles", parameters, Responses.ProfileArticlesResponse.class);
    }

    /** The profile of the member signed in (the lite edition's). */
    public static Request<Responses.MemberProfile> myProfile() {
        return ArticleListRequests.myArticles("WRITE");
    }

    public static Request<Responses.MemberProfile> memberProfile(String memberId) {
        return ArticleListRequests.memberArticles("WRITE", memberId);
    }
}
