/*
 * Casts a response to MootPostingResult and passes it to PostingStepTask.onPostResult, which
 * finishes a newly written post as not modified.
 */
package com.naver.plug.moot.sos.step;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class PostResultListener implements Response.Listener {
    private final PostingStepTask task;

    private PostResultListener(PostingStepTask postingStepTask) {
        this.task = postingStepTask;
    }

    public static Response.Listener create(PostingStepTask postingStepTask) {
        return new PostResultListener(postingStepTask);
    }

    @Override
    public void onResponse(Object o) {
        PostingStepTask.onPostResult(task, (MootResponses.MootPostingResult) o);
    }
}
