/*
 * A WorkManager worker whose doWork writes one debug log line and returns success, so WorkManager
 * never retries it.
 */
package com.fenvilia;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.strings.NativeStrings;

public class MyWorker extends Worker {

    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        Dlog.d(NativeStrings.get(28342), NativeStrings.get(28343));


        return Result.success();
    }


}
