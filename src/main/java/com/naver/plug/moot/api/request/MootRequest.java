/*
 * Wraps the core Request for lounge calls, with the same timeout for every call, and turns its
 * RequestListener callbacks into a Volley Response.Listener and an ApiErrorListener. send() starts
 * the call through the inherited execute() and returns the same request object, so a caller can
 * keep it.
 */
package com.naver.plug.moot.api.request;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

import java.util.Map;

/**
 * A lounge request: sent at once, its answer goes to a Volley-style listener and its error to an
 * ApiErrorListener. cancel() drops the answer.
 */
public class MootRequest<T extends Response> extends Request<T> {

    MootRequest(int method, String host, String path, Map<String, String> parameters, Class<T> responseClass) {
        // The last argument, 10 * 1000 = 10000, is the timeout value that every lounge request
        // hands to the core Request.
        super(method, host, path, parameters, responseClass, 10 * 1000);
    }

    MootRequest<T> send(android.content.Context context, final com.android.volley.Response.Listener<T> listener, final ApiErrorListener errorListener) {
        execute(context, new RequestListener<T>() {
            @Override
            public void onSuccess(T response) {
                // Either listener may be null. When one is null, that outcome is dropped without
                // notice, and the other listener is not called in its place.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
        return this;
    }
}
