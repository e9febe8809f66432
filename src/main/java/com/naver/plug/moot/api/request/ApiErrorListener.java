/*
 * A single callback that gets the PlugError of a failed lounge request.
 */
package com.naver.plug.moot.api.request;

import com.naver.plug.core.api.PlugError;

/** The error side of a lounge request. */
public interface ApiErrorListener {
    void onError(PlugError error);
}
