/*
 * Wraps one API call in a Volley string request. execute cancels any earlier send of this object,
 * shows the tab loading indicator if asked, and queues a request whose body Gson turns into the
 * response class. On success, parse failure or Volley error, the pending request is cleared and
 * the indicator hidden, then the listener gets onSuccess or onFailure followed by onFinally. Tag
 * and progress must be set before execute to reach the queued request.
 */
package com.naver.plug.core.api.request;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One call of the community API, sent through Volley's queue. The JSON answer is parsed into the
 * response class and handed to the listener on the main thread.
 */
public class Request<T extends Response> {
    private final int method;
    private final String host;
    private final String path;
    private final Map<String, String> parameters;
    private final Class<T> responseClass;
    private final int timeoutMs;
    /**
     * Copied onto the queued request at execute, so the queue can cancel requests by this tag.
     */
    private Object tag;
    /**
     * The request in the queue, or null once it has answered or been cancelled; one object sends
     * at most one request at a time.
     */
    private StringRequest pending;
    private boolean showProgress;

    protected Request(int method, String host, String path, Map<String, String> parameters, Class<T> responseClass, int timeoutMs) {
        this.method = method;
        this.host = host;
        this.path = path;
        // The caller's map is kept as it is, not copied; null becomes an empty map, so the URL and
        // form code never see null.
        this.parameters = parameters != null ? parameters : new HashMap<String, String>();
        this.responseClass = responseClass;
        this.timeoutMs = timeoutMs;
    }

    public void execute(Context context) {
        execute(context, null);
    }

    /** The main screen's loading indicator shows while the request is out. */
    public Request<T> showProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public void execute(Context context, final RequestListener<? super T> listener) {
        // Executing again drops the earlier send, so only the latest answer reaches a listener.
        cancel();
        if (showProgress) {
            TabNavigator.showLoading();
        }
        pending = new StringRequest(method, getUrl(), body -> {
            pending = null;
            if (showProgress) {
                TabNavigator.hideLoading();
            }
            T response;
            try {
                response = RequestHelper.getGson().fromJson(body, responseClass);
            } catch (JsonParseException e) {
                // Malformed JSON takes the failure path; a ParseError carries no network response,
                // so it becomes a status-0 network error.
                PlugError parseError = toPlugError(new ParseError(e));
                if (listener != null) {
                    listener.onFailure(parseError);
                    listener.onFinally(null, parseError);
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess(response);
                listener.onFinally(response, null);
            }
        }, error -> {
            pending = null;
            if (showProgress) {
                TabNavigator.hideLoading();
            }
            PlugError plugError = toPlugError(error);
            if (listener != null) {
                listener.onFailure(plugError);
                listener.onFinally(null, plugError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return parameters;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Request.this.getHeaders();
            }

            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                byte[] body = Request.this.getBody();
                // Null falls back to Volley's own body: the parameters from getParams,
                // form-encoded.
                return body != null ? body : super.getBody();
            }
        };
        pending.setTag(tag);
        // Answers are never kept in the queue's disk cache.
        pending.setShouldCache(false);
        // Each send gets one attempt, with timeoutMs as its timeout; with zero retries the backoff
        // multiplier has no effect.
        pending.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        RequestHelper.getRequestQueue(context).add(pending);
    }

    public void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
            // Hides the indicator only while a send is pending, so calling cancel twice, or after
            // an answer, does not hide it again.
            if (showProgress) {
                TabNavigator.hideLoading();
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** GET and DELETE carry the parameters in the query; other methods send them as a form. */
    public String getUrl() {
        // With path "/posts/7" and {page=2}, a GET goes to the host plus /posts/7?page=2, while a
        // POST goes to the host plus /posts/7 with page=2 in the form body.
        String url = getHost() + path;
        // Written out in full because this class is also named Request.
        if (method != com.android.volley.Request.Method.GET && method != com.android.volley.Request.Method.DELETE) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The builder percent-encodes each value; a HashMap has no fixed order, so neither does
        // the order of the query parameters.
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build().toString();
    }

    protected String getHost() {
        return host;
    }

    /** A raw body in place of the form parameters (an upload's bytes); null: the parameters. */
    protected byte[] getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        // Builds a fresh map on each call; a subclass that returns its own map without calling
        // this one sends no User-Agent.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", RequestHelper.getUserAgent());
        return headers;
    }

    /** The server's error body gives the code and message: {"errorCode": ..., "message": ...}. */
    private static PlugError toPlugError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // No response at all, as with a timeout or no connection, gives status 0.
        if (response == null) {
            return PlugError.newNetworkError();
        }
        String errorCode = null;
        String message = null;
        // A body that is not a JSON object, or a field that is not a string, stops the parsing;
        // whatever was read before that is kept.
        try {
            JsonObject body = RequestHelper.getGson().fromJson(new String(response.data, StandardCharsets.UTF_8), JsonObject.class);
            if (body != null && body.has("errorCode")) {
                errorCode = body.get("errorCode").getAsString();
            }
            if (body != null && body.has("message")) {
                message = body.get("message").getAsString();
            }
        } catch (RuntimeException e) {
            // not a JSON body: the status alone tells of the error
        }
        return new PlugError(response.statusCode, errorCode, message);
    }
}
