/*
 * Builds a POST on the API host, outside the cafe prefix, that reports one play of the given
 * video; the answer carries nothing beyond the base Response.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;

/**
 * Reports that a video is played.
 */
public class VideoPlayRequests {

    public static class PlayResult extends Response {
    }

    public static Request<PlayResult> requestPlay(String videoId) {
        // A ten-second timeout is set on the builder; for example, video id v1 gives POST
        // /videos/v1/play.
        return new RequestBuilder<PlayResult>()
                .method(Method.POST)
                .host(GlinkSdk.getConfig().apiHost)
                .path("/videos/" + videoId + "/play")
                .responseClass(PlayResult.class)
                .timeoutMs(10 * 1000)
                .toRequest();
    }
}
