/*
 * Empty default callbacks, so a subclass overrides only the ones it needs; Request calls exactly
 * one of onSuccess and onFailure, then onFinally.
 */
package com.naver.plug.core.api.request;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

/**
 * Answer of a request on the main thread: onSuccess or onFailure, then onFinally with either the
 * response or the error.
 */
public class RequestListener<T extends Response> {
    public void onSuccess(T response) {
    }

    public void onFailure(PlugError error) {
    }

    public void onFinally(T response, PlugError error) {
    }
}
