package com.campmobile.core.sos.library.export;

import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SOS upload library's listener of a list of files, each known by its index in
 * the list. Creation, progress and success are hooks that do nothing unless overridden.
 */
public abstract class FileListUploadListener {

    public abstract void onPreparationFailure(int index, Exception e);

    public abstract void onCreationFailure(int index, Exception e);

    public abstract void onFileUploadFailure(int index, String message, Exception e);

    public abstract void onPreCheckError(Exception e);

    public void onCreation(int index, List<PerceivableFutureTask> tasks) {
    }

    public void onFileUploadProgress(int index, int current, int total, FileDataTransferInfo info) {
    }

    public void onFileUploadSuccess(int index, Result result, FileDataTransferInfo info) {
    }

    public abstract void onFileUploadComplete(Map<Integer, Result> results, Map<Integer, FileDataTransferInfo> transferInfos);
}
