/*
 * Runs a keep-alive loop on a daemon thread while the game activity is in the background. Every
 * ten seconds the loop adds ten to limitTimeSec and calls the native keep-alive hook while the
 * total is under 600; after that it calls the native disconnect hook once. onCreate resets the
 * three fields, onStartCommand starts the loop, and onDestroy clears flag so the loop ends after
 * its current sleep. The loop also ends by itself when DarkEdenActivity has no instance.
 */
package com.fenvilia.darkeden;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvilia.Dlog;

import app.strings.NativeStrings;

public class Background extends Service {
    /**
     * Loop guard read by the worker thread and written by onCreate, by onDestroy, and by the
     * thread itself when the activity is gone.
     */
    public boolean flag;
    /**
     * Seconds counted since onCreate, in steps of ten.
     */
    public int limitTimeSec = 0;
    /**
     * Keeps the disconnect hook to a single call until onCreate resets it.
     */
    public boolean bDisconnect = false;

    public static native void OnBackgroundDisconnect();
    public static native void OnBackgroundSendKeepAlive();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = NativeStrings.get(27887);
        String message = NativeStrings.get(27888);
        Dlog.d(tag, message);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass sleeps first, so the first keep-alive goes out ten seconds after
                // start.
                while (flag) {
                    try {
                        Thread.sleep(10*1000);

                        String loopTag = NativeStrings.get(29406);
                        DarkEdenActivity activity = DarkEdenActivity.GetInstance();
                        if (activity == null) {
                            String nullMessage = NativeStrings.get(29407);
                            Dlog.d(loopTag, nullMessage);
                            flag = false;
                            return;
                        }
                        else {
                            int intervalSec = 10;
                            limitTimeSec += intervalSec;
                        }

                        // Example: after the 59th pass limitTimeSec is 590, so a keep-alive is
                        // sent. The 60th pass makes it 600 and takes the disconnect branch. Later
                        // passes only keep counting.
                        if (flag && limitTimeSec < 10*60) {
                            String prefix = NativeStrings.get(29408);
                            String limit_time_sec = prefix+limitTimeSec;
                            Dlog.d(loopTag, limit_time_sec);

                            OnBackgroundSendKeepAlive();
                        }
                        else if (flag && !bDisconnect){
                            OnBackgroundDisconnect();
                            bDisconnect = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        thread.setDaemon(true);
        thread.start();

        // START_STICKY asks the system to restart the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        flag = true;
        limitTimeSec = 0;
        bDisconnect = false;

        String tag = NativeStrings.get(27883);
        String message = NativeStrings.get(27884);
        Dlog.d(tag, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = false;

        String tag = NativeStrings.get(27885);
        String message = NativeStrings.get(27886);
        Dlog.d(tag, message);
    }

}
