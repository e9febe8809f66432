/*
 * A step that sends the post itself. accept takes any PostingStepBase that is not already
 * cancelled or done. doInBackground issues an update when the post already has a post number and a
 * write otherwise, each with its own pair of listeners. On success, finishPosting marks the data
 * DONE, copies the server's post key into the target post of a PostingStepData, and tells the
 * service the step is complete. On failure, the error message goes to the service.
 */
package com.naver.plug.moot.sos.step;

import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.PhotoStepData;
import com.naver.plug.moot.sos.entity.PostingStepBase;
import com.naver.plug.moot.sos.entity.PostingStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

import app.strings.NativeStrings;

public class PostingStepTask extends StepTask {

    private static final CafeLogger LOG2 = CafeLogger.getLogger(NativeStrings.get(47656));

    /**
     * Set once per task; doInBackground creates a request only while this is null.
     */
    private MootRequest<MootResponses.MootPostingResult> request;
    private PostingStepBase postingData;

    public PostingStepTask(MootStepwiseTaskService service) {
        super(service, Step.API_CALL);
    }

    @Override
    public boolean accept(StepBaseData data) {
        LOG2.debug(NativeStrings.get(47661));
        this.currentData = data;
        if (this.currentData == null) return false;
        // CANCEL and DONE items are refused, so a cancelled or finished post is not sent again.
        if (this.currentData.step == Step.CANCEL || this.currentData.step == Step.DONE) return false;

        if (!(this.currentData instanceof PostingStepBase)) {
            return false;
        }

        postingData = (PostingStepBase) currentData;
        return true;
    }

    @Override
    public StepBaseData doInBackground(StepBaseData... params) {
        LOG2.debug(NativeStrings.get(47659), currentData.getId(), currentData.step.name());
        Post post = postingData.getPost();

        if (request == null) {
            // A nonzero post number marks an existing post, which is updated. A post number of 0
            // means a new post to write.
            if (post.getPostNo() != 0) {
                request = MootProfileRequests.updatePost(
                        post.getLoungeNo(), post.getBoardNo(), post.getPostNo(), post,
                        PostSuccessListener.create(this),
                        PostErrorListener.create(this));
            } else {
                request = MootProfileRequests.writePost(post.getLoungeNo(), post.getBoardNo(), post,
                        PostResultListener.create(this),
                        PostRetryErrorListener.create(this));
            }
        }

        LOG2.debug(NativeStrings.get(47660), currentData.getId());

        // Returns at once. The outcome arrives later through the listeners.
        return currentData;
    }

    @Override
    public void release() {

    }

    public static void onPostSuccess(PostingStepTask task, MootResponses.MootPostingResult result) {
        task.finishPosting(result, true);
    }

    public static void onPostResult(PostingStepTask task, MootResponses.MootPostingResult result) {
        task.finishPosting(result, false);
    }

    /**
     * isModified is true for an update and false for a new post. It is stored only on
     * PostingStepData.
     */
    private void finishPosting(MootResponses.MootPostingResult result, boolean isModified) {
        LOG2.debug(NativeStrings.get(47658));
        // The step is set to DONE before the service is notified, so accept refuses this data if
        // it is offered again.
        currentData.step = Step.DONE;

        if (currentData instanceof PostingStepData) {
            // Without result data, the target post keeps its old board, post and lounge numbers,
            // but the step still completes.
            if (result != null && result.data != null) {
                ((PostingStepData) currentData).getTargetPost().setBoardNo(result.data.getPostKey().getBoardNo());
                ((PostingStepData) currentData).getTargetPost().setPostNo(result.data.getPostKey().getPostNo());
                ((PostingStepData) currentData).getTargetPost().setLoungeNo(result.data.getPostKey().getLoungeNo());
            }
            ((PostingStepData) currentData).setModified(isModified);
        }
        service.onComplete(currentData);
    }

    private void handleError(PlugError error) {
        LOG2.debug(NativeStrings.get(47657), error.errorMessage);
        // Only errorMessage is passed on; the rest of the PlugError is dropped.
        service.onError(currentData, error.errorMessage);
    }

    public static void onPostError(PostingStepTask task, PlugError error) {
        task.handleError(error);
    }

    public static void onPostRetryError(PostingStepTask task, PlugError error) {
        task.handleError(error);
    }
}
