/*
 * Runs the video-upload step of a stepwise post task. accept lets the step run only when new
 * videos exist, and uploadVideos gives each new video a batch index, builds the progress and batch
 * listeners, and requests a video token. The upload starts only when the token arrives through
 * TokenResponseListener, so uploadVideos returns its input before any file is sent. Batch results
 * are written back into the same video objects, followed by service.onNext, onCanceled or an error
 * report. The canceled flag set by release is shared with CancelChecker, onVideoTokenReceived and
 * the batch-complete handler.
 */
package com.naver.plug.moot.sos.step;

import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.PhotoMetadata;
import com.naver.plug.moot.model.sos.SosError;
import com.naver.plug.moot.model.sos.SosFileResultMessage;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.entity.Video_;
import com.naver.plug.moot.sos.upload.batch.BatchUploadListener;
import com.naver.plug.moot.sos.upload.batch.UploadProgressListener;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoUploadTask extends StepTask {

    private static final CafeLogger logger = CafeLogger.getLogger(NativeStrings.decode(47983));

    /**
     * Set only by release; read through isCanceled and getCanceledFlag by the cancel checker,
     * onVideoTokenReceived and onBatchComplete.
     */
    private AtomicBoolean canceled = new AtomicBoolean(false);

    private Video_ videoStep;
    private BatchUploadListener uploadListener;
    private ArrayList<String> imageUrls;
    /**
     * Counted in accept; a positive count is what lets the step run.
     */
    private int newVideoCount = 0;
    /**
     * Bound to this task, so the upload library and onVideoTokenReceived consult the same canceled
     * flag.
     */
    private UploadCancelListener cancelListener = CancelChecker.create (this);


    @Override
    public StepBaseData doInBackground(StepBaseData... params) {
        return uploadVideos (params);
    }

    public VideoUploadTask(com.naver.plug.moot.sos.MootStepwiseTaskService service) {
        super(service, Step.VIDEO_UPLOAD);
    }

    @Override
    public boolean accept(com.naver.plug.moot.sos.entity.StepBaseData request) {

        logger.debug (NativeStrings.decode(47986), new Object[0]);

        // Stored before the checks, so currentData holds this request even when accept returns
        // false.
        currentData = request;

        if (currentData == null) {
            return false;
        }

        if (currentData.step == Step.DONE) {
            return false;
        }

        if(!(currentData instanceof Video_)){
            return false;
        }
        videoStep = (Video_) currentData;
        Map<String, Post.Content.Video> idToVideoMap = videoStep.getVideos ();
        if (idToVideoMap != null && idToVideoMap.size () > 0) {
            for (String localVideoId : idToVideoMap.keySet ()) {
                Post.Content.Video video = idToVideoMap.get (localVideoId);

                // The step is checked for each entry, and a CANCEL step rejects the request even
                // when new videos exist.
                if (currentData.step == Step.CANCEL) {
                    return false;
                }
                if (video.isNew ()) {
                    newVideoCount++;
                }
            }

        }

        // Example: three videos of which two are new give 2, so the step runs; with only existing
        // videos the result is false and the step is skipped.
        return newVideoCount > 0;
    }



    /**
     * Relies on accept having set videoStep and currentData; params is not read.
     */
    public StepBaseData uploadVideos(com.naver.plug.moot.sos.entity.StepBaseData... params) {

        logger.debug (NativeStrings.decode(47984), currentData.getId (), currentData.step.name ());


        Map<String, Post.Content.Video> idToVideoMap = videoStep.getVideos ();

        // Upload results come back by index, so keep both directions of the video/index mapping.
        final Map<Post.Content.Video, Integer> videoToIndexMap = new HashMap<Post.Content.Video, Integer>();
        final Map<Integer, Post.Content.Video> indexToVideoMap = new HashMap<Integer, Post.Content.Video>();
        imageUrls = new ArrayList<String>();

        // Indices count only new videos, so they match positions in imageUrls, which the batch
        // listener reports by. Example: A (new), B (existing), C (new) give imageUrls [A, C], with
        // A at 0 and C at 1.
        int index = 0;
        for (String localVideoId : idToVideoMap.keySet()) {
            Post.Content.Video video = idToVideoMap.get(localVideoId);
            if (!video.isNew()) {
                continue;
            }
            imageUrls.add(video.getImageUrl());

            videoToIndexMap.put(video, index);
            indexToVideoMap.put(index, video);

            index++;
        }

        UploadProgressListener progressListener = new UploadProgressListener() {

            private int progress = 0;

            @Override
            public void onProgress(int index, long transferred, long total) {
                getLogger().debug(NativeStrings.decode(52889) + index + NativeStrings.decode(52890) + transferred + NativeStrings.decode(52891)
                        + total, new Object[0]);

                // transferred is a long, so the product is computed in long before the cast.
                // Example: 512 of 2048 bytes gives 100*512/2048 = 25, the current file's
                // percentage.
                progress = (int) (100 * transferred / total);
                service.onProgress(currentData, progress, -1, -1);
            }
        };

        uploadListener = new BatchUploadListener(imageUrls, progressListener) {
            @Override
            public void onFileUploadSuccess(int index, Result result, FileDataTransferInfo fileDataTransferInfo) {
                // On the last file the base call already drives onBatchComplete, and so
                // service.onNext, before the fields below are set and onFileUploaded is reported.
                super.onFileUploadSuccess(index, result, fileDataTransferInfo);

                indexToVideoMap.get(index).setVideoId(result.getId());
                indexToVideoMap.get(index).setImageUrl(result.getUrl());

                service.onFileUploaded(currentData);
            }

            @Override
            public void onBatchComplete(Map<Integer, SosFileResultMessage> resultMap) {
                // Cancellation is checked first, so a released task reports onCanceled even if
                // files finished.
                if (VideoUploadTask.getCanceledFlag(VideoUploadTask.this).get()) {
                    service.onCanceled(currentData);
                    return;

                } else if (resultMap == null || resultMap.size() == 0) {
                    // A missing or empty result map fails the step with no exception attached.
                    reportError(currentData, null);
                    return;
                }
                // Existing videos are skipped again; videoToIndexMap finds each new video's batch
                // result to copy its id, URL and width/height into the post model.
                for (String localVideoId : idToVideoMap.keySet()) {
                    Post.Content.Video video = idToVideoMap.get(localVideoId);
                    if (!video.isNew()) {
                        continue;
                    }
                    int index = videoToIndexMap.get(video);
                    video.setVideoId(resultMap.get(index).getId());
                    video.setImageUrl(resultMap.get(index).getUrl());
                    video.setMetadata(new PhotoMetadata(resultMap.get(Integer.valueOf(index)).getWidth(),
                            resultMap.get(Integer.valueOf(index)).getHeight()));

                }
                service.onNext(currentData);
            }

            @Override
            public void onBatchError(SosError sosError) {
                // The step is failed first, then the SOS result code and message are logged.
                reportError(currentData, new Exception());

                String message = String.format(NativeStrings.decode(52791)
                        , sosError.getResultCode(), sosError.getMessage());
                getLogger().error(message, new Throwable(message));
            }

            @Override
            public void cancel() {
                super.cancel();
            }
        };


        // The upload continues asynchronously: a token response leads to onVideoTokenReceived, a
        // failure to onTokenError.
        MootProfileRequests.requestVideoToken (
                TokenResponseListener.create (this),
                TokenErrorListener.create (this)
        );

        logger.debug (NativeStrings.decode(47985), currentData.getId ());

        // Returned before any upload finishes; the outcome arrives later through the service
        // callbacks.
        return currentData;
    }

    @Override
    public void release() {

        // uploadListener is assigned only in uploadVideos; cancelling it stops the library tasks
        // it recorded, and the flag then turns a later batch completion into onCanceled.
        if (uploadListener != null) {
            uploadListener.cancel();
        }
        canceled.set(true);
    }

    public static void onVideoTokenReceived(VideoUploadTask task, MootResponses.MootVideoToken token) {
        // A release between the token request and its response keeps the upload from starting.
        if (task.cancelListener.isCanceled()) {
            task.onCancelled();
            return;
        }
        // The token version and value go to the uploader; the order of imageUrls fixes the indices
        // the listener later reports.
        VideoUploader.uploadVideos(task.videoStep.getUploadTarget(), token.data.getVersion(), token.data.getToken(), task.imageUrls, task.uploadListener, task
                .cancelListener);
    }

    public static void onTokenError(VideoUploadTask task, PlugError plugError) {
        // Only a plain Exception is passed on, so the PlugError detail does not reach the step's
        // error report.
        task.reportError(task.currentData, new Exception());
    }

    /**
     * These static accessors let the helper listener classes and the anonymous listeners reach the
     * task's private state.
     */
    public static boolean isCanceled(VideoUploadTask task) {
        return task.canceled.get();
    }

    public static CafeLogger getLogger () {
        return logger;
    }

    public static AtomicBoolean getCanceledFlag(VideoUploadTask task) {
        return task.canceled;
    }

}
