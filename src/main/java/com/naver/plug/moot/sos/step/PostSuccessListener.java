/*
 * Casts a response to MootPostingResult and passes it to PostingStepTask.onPostSuccess, which
 * finishes an updated post and marks it modified.
 */
package com.naver.plug.moot.sos.step;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class PostSuccessListener implements Response.Listener {
    private final PostingStepTask task;

    private PostSuccessListener(PostingStepTask postingStepTask) {
        this.task = postingStepTask;
    }

    public static Response.Listener create(PostingStepTask postingStepTask) {
        return new PostSuccessListener(postingStepTask);
    }

    @Override
    public void onResponse(Object o) {
        PostingStepTask.onPostSuccess(task, (MootResponses.MootPostingResult) o);
    }
}
