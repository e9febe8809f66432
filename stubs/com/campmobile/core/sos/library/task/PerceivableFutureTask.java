package com.campmobile.core.sos.library.task;

import java.util.concurrent.FutureTask;

/** Stand-in for the SOS upload library's upload task: one file's upload, which can be cancelled. */
public class PerceivableFutureTask extends FutureTask<Void> {

    public PerceivableFutureTask(Runnable upload) {
        super(upload, null);
    }
}
