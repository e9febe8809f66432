/*
 * Builds cafe requests about members: a member's profile with the article counts for one profile
 * tab, a nickname change and joining the cafe. All go through ApiRequests.cafeRequest, so each
 * path sits under the current cafe, and none is sent here.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's profile with the counts of the articles in the profile tabs (type: the tab asked for).
 */
public class ArticleListRequests {

    /** The member signed in. */
    public static Request<Responses.MemberProfile> myArticles(String type) {
        // "me" in the path stands for the member signed in, so this is memberArticles with that
        // id.
        return memberArticles(type, "me");
    }

    public static Request<Responses.MemberProfile> memberArticles(String type, String memberId) {
        Map<String, String> parameters = new HashMap<>();
        // The tab type is the only parameter; the same profile path serves every tab.
        parameters.put("type", type);
        return ApiRequests.cafeRequest(Method.GET, "/members/" + memberId + "/profile", parameters, Responses.MemberProfile.class);
    }

    /** A new nickname for the member signed in. */
    public static Request<Responses.MemberProfile> modifyNickname(String nickname) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("nickname", nickname);
        // A POST to the same path the profile is read from, with the nickname as its only
        // parameter.
        return ApiRequests.cafeRequest(Method.POST, "/members/me/profile", parameters, Responses.MemberProfile.class);
    }

    /** The member signed in joins the cafe. */
    public static Request<Responses.MemberProfile> join() {
        return ApiRequests.cafeRequest(Method.POST, "/members/me/join", null, Responses.MemberProfile.class);
    }
}
