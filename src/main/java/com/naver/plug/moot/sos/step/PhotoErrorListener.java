/*
 * Forwards an API error from the photo upload key request to PhotoUploadTask.onKeyError for the
 * task it was created with. The constructor is private, so instances come only from create.
 */
package com.naver.plug.moot.sos.step;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class PhotoErrorListener implements ApiErrorListener {
    private final PhotoUploadTask task;

    private PhotoErrorListener(PhotoUploadTask photoUploadTask) {
        this.task = photoUploadTask;
    }

    public static ApiErrorListener create(PhotoUploadTask photoUploadTask) {
        return new PhotoErrorListener(photoUploadTask);
    }

    @Override
    public void onError(PlugError plugError) {
        PhotoUploadTask.onKeyError(task, plugError);
    }
}
