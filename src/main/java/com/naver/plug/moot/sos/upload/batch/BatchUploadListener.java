/*
 * Collects per-file callbacks from the SOS file-list upload into index-keyed maps and turns them
 * into one batch outcome for subclasses. pendingCount starts at the number of URLs. Each success
 * stores its result and transfer info, measures the video size once and decrements the count. The
 * success that brings the count to zero builds SosFileResultMessage entries with width and height
 * and passes them to onBatchComplete. Each failure callback becomes an onBatchError call. cancel
 * hands the task lists recorded in onCreation to SOS to stop them.
 */
package com.naver.plug.moot.sos.upload.batch;

import android.graphics.Point;

import com.campmobile.core.sos.library.core.SOS;
import com.campmobile.core.sos.library.export.FileListUploadListener;
import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;
import com.naver.plug.moot.model.sos.SosError;
import com.naver.plug.moot.model.sos.SosFileResultMessage;
import com.naver.plug.moot.sos.step.VideoUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BatchUploadListener extends FileListUploadListener {

    /**
     * Counts files still awaiting success; the shown code only decrements it.
     */
    public AtomicInteger pendingCount;

    public  final ArrayList<String> urls;
    public Map<Integer ,Result> results;
    public Map<Integer, FileDataTransferInfo> transferInfos;
    /**
     * Video dimensions by batch index, read from the local file path in urls at the same index.
     */
    public Map<Integer, Point> sizes = new HashMap<Integer, Point>();
    public HashMap<Integer, List<PerceivableFutureTask>> uploadTasks;
    public UploadProgressListener progressListener;
    public AtomicBoolean canceled = new AtomicBoolean(false);

    public BatchUploadListener(ArrayList<String> imgUrls, UploadProgressListener progressListener) {
        this.urls = imgUrls;
        this.progressListener = progressListener;
        pendingCount = new AtomicInteger (imgUrls.size());
        uploadTasks = new HashMap<Integer, List<PerceivableFutureTask>>();
        results = new HashMap<Integer, Result>(imgUrls.size());
        transferInfos = new HashMap<Integer, FileDataTransferInfo>(imgUrls.size());
    }


    @Override
    public void onPreparationFailure(int index, Exception e) {
        // Preparation, creation, upload and pre-check failures are each turned into onBatchError
        // carrying only the exception message, so a batch with several failures reports several
        // errors.
        onBatchError(new SosError(e.getMessage()));
    }

    @Override
    public void onCreationFailure(int index, Exception e) {
        onBatchError(new SosError(e.getMessage()));
    }

    @Override
    public void onFileUploadFailure(int index, String s, Exception e) {
        onBatchError(new SosError(e.getMessage()));
    }

    @Override
    public void onPreCheckError(Exception e) {
        onBatchError(new SosError(e.getMessage()));
    }

    @Override
    public void onCreation(int index, List<PerceivableFutureTask> list) {
        super.onCreation(index, list);
        // Kept so that cancel can pass every created task list to SOS.
        uploadTasks.put(index, list);
    }

    @Override
    public void onFileUploadProgress(int index, int current, int total, FileDataTransferInfo fileDataTransferInfo) {
        super.onFileUploadProgress(index, current, total, fileDataTransferInfo);
        // current and total are this file's counts, forwarded together with its index.
        progressListener.onProgress (index, current, total);
    }

    @Override
    public void onFileUploadSuccess(int index, Result result, FileDataTransferInfo fileDataTransferInfo) {

        results.put(index, result);
        transferInfos.put(index, fileDataTransferInfo);

        if(sizes.get(index)==null){
            String filePath = urls.get(index);
            if(filePath!=null){
                sizes.put(index, VideoUploader.getVideoSize(filePath));
            }
        }
        // Example: with two URLs the count goes 2 → 1 → 0, so only the second success triggers
        // completion.
        if(pendingCount.decrementAndGet() <= 0) {
            onFileUploadComplete(results, transferInfos);
        }

        // The base callback runs after completion handling, so an override calling super first
        // sees the batch already completed on the last file.
        super.onFileUploadSuccess(index, result, fileDataTransferInfo);
    }

    @Override
    public void onFileUploadComplete(Map<Integer, Result> resultMap, Map<Integer, FileDataTransferInfo> mergedTransferInfoMap) {

        Map<Integer, SosFileResultMessage> sosResultMap = new HashMap<Integer, SosFileResultMessage>();

        for(Integer index : resultMap.keySet()) {
            Result result = resultMap.get(index);

            // Example: a result at index 1 whose measured size is (1280, 720) becomes a message
            // with width 1280 and height 720.
            SosFileResultMessage sosResult = new SosFileResultMessage(result.getId(), result.getUrl());
            sosResult.setWidth(sizes.get(index).x);
            sosResult.setHeight(sizes.get(index).y);
            sosResultMap.put(index, sosResult);
        }

        onBatchComplete(sosResultMap);

    }

    public abstract void onBatchComplete(Map<Integer, SosFileResultMessage> results);

    public abstract void onBatchError(SosError sosError);

    public void cancel() {

        canceled.set(true);
        // Only lists already reported through onCreation are canceled; the flag stays readable
        // through isCanceled.
        SOS.cancelUploadRequestsLists(uploadTasks);
    }

    public boolean isCanceled() {
        return canceled.get();
    }
}
