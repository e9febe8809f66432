/*
 * Passes an error from the new-post write request to PostingStepTask.onPostRetryError, which
 * reports it to the service like any other posting error.
 */
package com.naver.plug.moot.sos.step;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class PostRetryErrorListener implements ApiErrorListener {
    private final PostingStepTask task;

    private PostRetryErrorListener(PostingStepTask postingStepTask) {
        this.task = postingStepTask;
    }

    public static ApiErrorListener create(PostingStepTask postingStepTask) {
        return new PostRetryErrorListener(postingStepTask);
    }

    @Override
    public void onError(PlugError plugError) {
        PostingStepTask.onPostRetryError(task, plugError);
    }
}
