/*
 * Builds the request that fetches a video's URL data. It sets three query parameters, a path
 * ending in the video id, the SDK's configured API host, and VideoUrl as the response type.
 */
package com.naver.plug.moot.api.request.video;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.moot.model.video.VideoUrl;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class VideoUrlRequests {

    public static Request<VideoUrl> requestVideoUrl(String videoId,  String inkey) {
        Map<String,String> params = new HashMap<>();
        params.put(NativeStrings.get(26641), inkey);
        // The version parameter depends on GlinkSdk.useAlternateApi: 22027 when it is on, 2027
        // otherwise.
        params.put(NativeStrings.get(26642), String.valueOf(getApiVersion()));
        params.put(NativeStrings.get(26643), NativeStrings.get(26644));
        String apiPath = NativeStrings.get(26645) + videoId;
        // Uses method code 0 and a timeout of 10 * 1000 = 10,000 ms.
        return new RequestBuilder<VideoUrl>()
                .method(0)
                .host(GlinkSdk.getInstance().config.apiHost)
                .path(apiPath)
                .parameters(params)
                .responseClass(VideoUrl.class)
                .timeoutMs(10 * 1000)
                .toRequest();
    }

    private static int getApiVersion() {
        return GlinkSdk.useAlternateApi() ? 22027 : 2027;
    }

}
