/*
 * AsyncTask that reads the Google advertising ID on a background thread. Afterwards, on the main
 * thread, it stores the ID in the activity's m_userInrfo.advertisingId. executeSync starts the
 * task and returns at once.
 */
package com.fenvilia;

import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

import java.io.IOException;

public class GoogleADID extends AsyncTask<Void, Void, String> {

    public static DarkEdenActivity getActivity(){
        return (DarkEdenActivity) DarkEdenActivity.getContext();
    }

    @Override
    public String doInBackground(Void... params) {
        // Stays null if any exception below is caught, and onPostExecute then leaves the stored id
        // unchanged.
        String strID = null;
        try {
            // getAdvertisingIdInfo blocks and throws IllegalStateException if called on the main
            // thread, which is why it runs in doInBackground.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());

            strID = adInfo.getId();
        }
        catch (IllegalStateException e)
        {
            Dlog.d(NativeStrings.get(32941), NativeStrings.get(32946)+e);
        }
        catch (GooglePlayServicesRepairableException e)
        {
            Dlog.d(NativeStrings.get(32941), NativeStrings.get(32945)+e);
        }
        catch (IOException e)
        {
            Dlog.d(NativeStrings.get(32941), NativeStrings.get(32944)+e);
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            Dlog.d(NativeStrings.get(32941), NativeStrings.get(32943)+e);
        }
        catch (Exception e)
        {
            Dlog.d(NativeStrings.get(32941), NativeStrings.get(32942)+e);
        }

        return strID;
    }

    @Override
    public void onPostExecute(String idString) {
        if (idString != null)
        {
            getActivity().m_userInrfo.advertisingId = idString;
            Dlog.d(NativeStrings.get(32948), NativeStrings.get(32947)+idString);
        }
    }

    public void executeSync() {
        // From API 11 on, the thread pool executor lets this task run alongside other AsyncTasks
        // instead of waiting in the default serial queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            execute();
        }
    }

}
