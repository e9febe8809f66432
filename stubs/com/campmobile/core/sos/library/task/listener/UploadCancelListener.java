package com.campmobile.core.sos.library.task.listener;

/** Stand-in for the SOS upload library's cancel check, asked before each part of a file is sent. */
public interface UploadCancelListener {
    boolean isCanceled();
}
