package com.campmobile.core.sos.library.export;

import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;

import java.util.List;

/** Stand-in for the SOS upload library's listener of one file's upload. */
public interface FileUploadListener {
    void onPreparationFailure(Exception e);

    void onCreation(List<PerceivableFutureTask> tasks);

    void onFileUploadProgress(int current, int total, FileDataTransferInfo info);

    void onFileUploadSuccess(Result result, FileDataTransferInfo info);

    void onFileUploadFailure(String message, Exception e);
}
