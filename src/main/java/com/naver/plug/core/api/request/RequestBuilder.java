/*
 * Collects a Request's settings through chained setters and passes them unchanged to its
 * constructor on toRequest.
 */
package com.naver.plug.core.api.request;

import com.naver.plug.core.api.Response;

import java.util.Map;

/**
 * Builds a Request: method (Volley's Request.Method), host, path, parameters, response class and
 * timeout.
 */
public class RequestBuilder<T extends Response> {
    /**
     * Left unset, this stays 0, which is Volley's GET.
     */
    private int method;
    private String host;
    private String path;
    /**
     * Null is allowed; the Request then uses an empty map.
     */
    private Map<String, String> parameters;
    private Class<T> responseClass;
    /**
     * Ten seconds unless timeoutMs is called.
     */
    private int timeoutMs = 10 * 1000;

    public RequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> host(String host) {
        this.host = host;
        return this;
    }

    public RequestBuilder<T> path(String path) {
        this.path = path;
        return this;
    }

    public RequestBuilder<T> parameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    public RequestBuilder<T> responseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public RequestBuilder<T> timeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public Request<T> toRequest() {
        // Each call makes a new Request, and all of them share the same parameters map.
        return new Request<>(method, host, path, parameters, responseClass, timeoutMs);
    }
}
