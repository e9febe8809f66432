/*
 * Runs a post's steps in the background one at a time: onStartCommand takes the data left by
 * PostingTaskLauncher, runFrom starts the first listed step whose task accepts it, and each task's
 * onNext resumes the search after that step. Running tasks sit in a map keyed by the post's id;
 * onComplete, onError and onCanceled remove the entry, the service stops itself once the map is
 * empty, and onDestroy cancels whatever still runs.
 */
package com.naver.plug.moot.sos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.naver.plug.moot.sos.entity.PostingStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.step.PhotoUploadTask;
import com.naver.plug.moot.sos.step.PostingStepTask;
import com.naver.plug.moot.sos.step.StepTask;
import com.naver.plug.moot.sos.step.VideoUploadTask;

/**
 * The service that posts a lounge article in the background, one step after another: each step of
 * the post's list that accepts the data runs, and the next starts when it reports onNext. A step
 * still running when the service is stopped from outside is cancelled.
 */
public class MootStepwiseTaskService extends Service {
    /**
     * One entry per post: starting a later step replaces the earlier step's task under the same
     * id.
     */
    private final Map<Object, StepTask> tasks = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PostingStepData data = PostingTaskLauncher.take(intent != null ? intent.getStringExtra(PostingTaskLauncher.EXTRA_TASK_ID) : null);
        if (data != null) {
            runFrom(data, 0);
        }
        // Not sticky, so the system does not restart the service with a null intent; take has
        // already removed the data, so a redelivery would find nothing.
        return START_NOT_STICKY;
    }

    private void runFrom(PostingStepData data, int index) {
        // Steps refused by accept, or without a task (CANCEL, DONE), are skipped; if none remains,
        // nothing starts.
        for (int i = index; i < data.getSteps().size(); i++) {
            StepTask task = createTask(data.getSteps().get(i));
            if (task != null && task.accept(data)) {
                data.step = task.step;
                tasks.put(data.getId(), task);
                task.execute(data);
                return;
            }
        }
    }

    private StepTask createTask(Step step) {
        switch (step) {
            case PHOTO_UPLOAD:
                return new PhotoUploadTask(this);
            case VIDEO_UPLOAD:
                return new VideoUploadTask(this);
            case API_CALL:
                return new PostingStepTask(this);
            default:
                return null;
        }
    }

    public void onNext(StepBaseData data) {
        PostingStepData posting = (PostingStepData) data;
        // indexOf finds the step just finished, so the search resumes after it; a step absent from
        // the list gives -1 and the search restarts at 0.
        runFrom(posting, posting.getSteps().indexOf(data.step) + 1);
    }

    public void onProgress(StepBaseData data, int progress, int completed, int total) {
        Log.d("MootStepwiseTaskService", data.getId() + " " + data.step + " " + progress + "% (" + completed + "/" + total + ")");
    }

    /** One file of the step's batch is uploaded. */
    public void onFileUploaded(StepBaseData data) {
        Log.d("MootStepwiseTaskService", data.getId() + " " + data.step + " file uploaded");
    }

    public void onComplete(StepBaseData data) {
        finish(data);
    }

    private void finish(StepBaseData data) {
        tasks.remove(data.getId());
        if (tasks.isEmpty()) {
            stopSelf();
        }
    }

    public void onError(StepBaseData data, String message) {
        Log.w("MootStepwiseTaskService", data.getId() + " " + data.step + ": " + message);
        finish(data);
    }

    public void onCanceled(StepBaseData data) {
        Log.d("MootStepwiseTaskService", data.getId() + " canceled");
        finish(data);
    }

    @Override
    public void onDestroy() {
        // Loops over a copy so tasks may leave the map through onCanceled while being cancelled.
        for (StepTask task : new ArrayList<>(tasks.values())) {
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
