/*
 * Casts each Volley response to MootPhotoUploadKeyResponse and passes it to
 * PhotoUploadTask.onUploadKeyReceived, which starts the photo uploads. A response of any other
 * type fails with ClassCastException.
 */
package com.naver.plug.moot.sos.step;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class PhotoKeyListener implements Response.Listener {
    private final PhotoUploadTask task;

    private PhotoKeyListener(PhotoUploadTask photoUploadTask) {
        this.task = photoUploadTask;
    }

    public static Response.Listener create(PhotoUploadTask photoUploadTask) {
        return new PhotoKeyListener(photoUploadTask);
    }

    @Override
    public void onResponse(Object o) {
        PhotoUploadTask.onUploadKeyReceived(task, (MootResponses.MootPhotoUploadKeyResponse) o);
    }
}
