/*
 * Adapts a VideoUploadTask to the upload library's cancel-listener interface, so the library polls
 * the task's canceled flag, which the task's release method sets.
 */
package com.naver.plug.moot.sos.step;

import com.campmobile.core.sos.library.task.listener.UploadCancelListener;

public final class CancelChecker implements UploadCancelListener {

    private final VideoUploadTask task;

    private CancelChecker (VideoUploadTask task) {
        this.task = task;
    }

    public static UploadCancelListener create (VideoUploadTask task) {
        return new CancelChecker (task);
    }

    @Override
    public boolean isCanceled() {
        return VideoUploadTask.isCanceled (task);
    }
}
