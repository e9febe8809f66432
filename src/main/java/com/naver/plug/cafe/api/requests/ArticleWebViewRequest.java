/*
 * Builds a GET for an article's web page on the API host. It takes the cafe id as an argument
 * instead of the one given at init, so an article of any cafe can be addressed.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;

/**
 * The web page of a cafe article, loaded by a WebView with the request's address and headers.
 */
public class ArticleWebViewRequest {

    public static Request<Response> create(int articleId, int cafeId) {
        // No timeout or parameters are set here, so the builder's own settings apply; for example,
        // article 5 in cafe 9 gives /cafes/9/articles/5/page.
        return new RequestBuilder<Response>()
                .method(Method.GET)
                .host(GlinkSdk.getConfig().apiHost)
                .path("/cafes/" + cafeId + "/articles/" + articleId + "/page")
                .responseClass(Response.class)
                .toRequest();
    }
}
