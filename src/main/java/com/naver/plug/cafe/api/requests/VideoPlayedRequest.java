/*
 * Builds a POST under the current cafe, through ApiRequests.cafeRequest, to
 * /videos/{videoId}/played; Result adds no fields to Response.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/**
 * The report that a video was played (the server counts the plays).
 */
public class VideoPlayedRequest {

    public static class Result extends Response {
    }

    public static Request<Result> create(String videoId) {
        return ApiRequests.cafeRequest(Method.POST, "/videos/" + videoId + "/played", null, Result.class);
    }
}
