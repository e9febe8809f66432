/*
 * Receives the video-token response and hands it, cast to MootVideoToken, to
 * VideoUploadTask.onVideoTokenReceived, which starts the file upload unless the task was canceled
 * in the meantime.
 */
package com.naver.plug.moot.sos.step;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class TokenResponseListener implements Response.Listener {

    private final VideoUploadTask task;

    private TokenResponseListener (VideoUploadTask task) {
        this.task = task;
    }

    public static Response.Listener create (VideoUploadTask task) {
        return new TokenResponseListener (task);
    }

    @Override
    public void onResponse(Object response) {
        VideoUploadTask.onVideoTokenReceived (task, (MootResponses.MootVideoToken) response);
    }
}
