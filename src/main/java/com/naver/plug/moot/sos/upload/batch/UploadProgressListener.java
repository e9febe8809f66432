/*
 * transferred and total are byte counts for the single file at index.
 */
package com.naver.plug.moot.sos.upload.batch;

/**
 * Hears the bytes sent of one file of a batch, by the file's index.
 */
public interface UploadProgressListener {
    void onProgress(int index, long transferred, long total);
}
