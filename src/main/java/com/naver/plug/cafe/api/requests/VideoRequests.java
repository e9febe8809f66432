/*
 * Builds a GET under the current cafe for a video's play information,
 * /cafes/{cafeId}/videos/{videoId}/play-info, read as Responses.VideoPlayInfo.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

/**
 * Requests about the cafe's videos.
 */
public class VideoRequests {

    /** Where the video plays from, once its encoding is complete. */
    public static Request<Responses.VideoPlayInfo> playInfo(String videoId) {
        return ApiRequests.cafeRequest(Method.GET, "/videos/" + videoId + "/play-info", null, Responses.VideoPlayInfo.class);
    }
}
