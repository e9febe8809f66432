package com.campmobile.core.sos.library.task.listener;

import com.campmobile.core.sos.library.export.FileListUploadListener;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;

import java.util.List;

/**
 * Stand-in for the SOS upload library's adapter from one file's listener to a list listener: each
 * call is handed on with the file's index in the list.
 */
public class VideoUploaderWrapper implements FileUploadListener {
    private final int index;
    private final FileListUploadListener listener;

    public VideoUploaderWrapper(int index, FileListUploadListener listener) {
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void onPreparationFailure(Exception e) {
        listener.onPreparationFailure(index, e);
    }

    @Override
    public void onCreation(List<PerceivableFutureTask> tasks) {
        listener.onCreation(index, tasks);
    }

    @Override
    public void onFileUploadProgress(int current, int total, FileDataTransferInfo info) {
        listener.onFileUploadProgress(index, current, total, info);
    }

    @Override
    public void onFileUploadSuccess(Result result, FileDataTransferInfo info) {
        listener.onFileUploadSuccess(index, result, info);
    }

    @Override
    public void onFileUploadFailure(String message, Exception e) {
        listener.onFileUploadFailure(index, message, e);
    }
}
