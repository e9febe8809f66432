package com.naver.plug.moot.sos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that posts a lounge article in the background, one step after another.
 */
public class MootStepwiseTaskService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
