/*
 * Passes an error from the post update request to PostingStepTask.onPostError for its task.
 * Instances come only from create.
 */
package com.naver.plug.moot.sos.step;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class PostErrorListener implements ApiErrorListener {
    private final PostingStepTask task;

    private PostErrorListener(PostingStepTask postingStepTask) {
        this.task = postingStepTask;
    }

    public static ApiErrorListener create(PostingStepTask postingStepTask) {
        return new PostErrorListener(postingStepTask);
    }

    @Override
    public void onError(PlugError plugError) {
        PostingStepTask.onPostError(task, plugError);
    }
}
