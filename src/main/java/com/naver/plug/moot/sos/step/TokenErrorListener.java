/*
 * Forwards a failed video-token request to VideoUploadTask.onTokenError for the bound task, which
 * fails the current step instead of starting any upload.
 */
package com.naver.plug.moot.sos.step;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class TokenErrorListener implements  ApiErrorListener {

    private final VideoUploadTask task;

    private TokenErrorListener (VideoUploadTask task) {
        this.task = task;
    }

    public static ApiErrorListener create (VideoUploadTask task) {
        return new TokenErrorListener (task);
    }

    @Override
    public void onError(PlugError plugError) {
        VideoUploadTask.onTokenError (task, plugError);
    }
}
