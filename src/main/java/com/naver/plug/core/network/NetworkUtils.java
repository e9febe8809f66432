/*
 * Checks connectivity through the system ConnectivityManager's active network. One method reports
 * whether that network is in the CONNECTED state; the other reports whether it is Wi-Fi.
 */
package com.naver.plug.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.strings.NativeStrings;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(NativeStrings.get(41645));

        // No active network counts as disconnected. Checking first keeps getState from being
        // called on null.
        if (connMgr.getActiveNetworkInfo() == null)
            return false;

        return connMgr.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(NativeStrings.get(41646));
        // Only the network type is checked, so a Wi-Fi network that is not yet CONNECTED also
        // returns true.
        return connMgr != null && connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }
}
