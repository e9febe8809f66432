/*
 * Wi-Fi and connectivity helpers built on Android's ConnectivityManager and WifiManager.
 * initHandler stores the context that networkRSSIHandler later reads. Once a first message starts
 * it, the handler polls every 2000 ms, turns RSSI into 0 to 4 bars with getWifiState, and reports
 * through ArcaneJniManager.setWifiState; WIFI_RSSI_STATE keeps the last value sent, so equal
 * readings are not sent again. The other static methods answer connected-or-not queries and hold a
 * single Wi-Fi lock, and the instance methods toggle Wi-Fi and add a configuration for a scanned
 * access point.
 */
package com.fenvilia.darkeden.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.strings.NativeStrings;

import java.util.List;

public class NetworkManager {
    /**
     * Context read by networkRSSIHandler and set by initHandler. If the first message comes before
     * initHandler, the lookups throw; the handler catches and prints the error and keeps polling.
     */
    private static Context arcaneRef2;

    public static WifiManager.WifiLock wifiLock;

    public static WifiInfo wifiInfo;
    /**
     * Last bar count sent to native code, or the SIGNAL_RSSI_STATE value while Wi-Fi is down; it
     * starts at 0.
     */
    public static int WIFI_RSSI_STATE;
    /**
     * Not assigned in this class, so it keeps its default of 0 here.
     */
    public static int SIGNAL_RSSI_STATE;
    /**
     * Also snapshots the current connection info into wifiInfo, the only place this class assigns
     * it.
     */
    public static void initHandler(Context ref){
        arcaneRef2 = ref;
        WifiManager wifiManager = (WifiManager)arcaneRef2.getSystemService(NativeStrings.a(14945));
        wifiInfo = wifiManager.getConnectionInfo();
    }

    public NetworkManager() {
    }

    public static boolean isConnectNetwork(Context context){
        // 연결 여부와 관계없이 최종적으로 true를 반환합니다.
        if (Build.VERSION.SDK_INT <= 18){
            ConnectivityManager connectivityManager = null;
            NetworkInfo mobile = null;
            NetworkInfo wifi = null;

            try{
                // A null service makes the next call throw NullPointerException; the catch leaves
                // both infos null.
                connectivityManager = (ConnectivityManager)context.getSystemService(NativeStrings.a(14946));
                mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }catch(NullPointerException e){

            }

            // Wi-Fi is checked before mobile, and either one being connected returns true early.
            if(wifi != null){
                boolean isWifiConnect = wifi.isConnected();
                if(isWifiConnect){
                    return isWifiConnect;
                }
            }

            if(mobile != null){
                boolean isMobileConnect = mobile.isConnected();
                if(isMobileConnect){
                    return isMobileConnect;
                }
            }
        }

        return true;
    }

    /**
     * Checks for null values instead of relying only on the catch, and returns false when the
     * service or the Wi-Fi info is missing.
     */
    public static boolean isConnectWifi(Context context){
        ConnectivityManager connectivityManager = null;
        NetworkInfo wifi = null;

        try{
            connectivityManager = (ConnectivityManager) context.getSystemService(NativeStrings.a(14947));
            if (connectivityManager != null){
                wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifi != null)
                    return wifi.isConnected();
            }
        }catch(NullPointerException e){

        }

        return false;
    }

    /**
     * Relies on the NullPointerException catch for a missing service or Wi-Fi info, returning
     * false in those cases.
     */
    public static boolean isWifiConnect(Context arcaneRef){
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) arcaneRef.getSystemService(NativeStrings.a(14948));
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            return wifi.isConnected();
        }catch(NullPointerException e){
        }

        return false;
    }

    /**
     * Creates and acquires the lock only when none is held, so repeated calls while it is held do
     * nothing. With reference counting on, this single acquire is matched by the single release in
     * realeseWifiLock.
     */
    public static void acquireWifiLock(Context arcaneRef) {

        if (wifiLock == null) {
            WifiManager manager = (WifiManager) arcaneRef.getSystemService(NativeStrings.a(14943));
            wifiLock = manager.createWifiLock(NativeStrings.a(14944));
            wifiLock.setReferenceCounted(true);
            wifiLock.acquire();
        }
    }

    public static void realeseWifiLock(Context arcaneRef) {
        if (wifiLock != null) {
            wifiLock.release();
            // Clearing the field lets a later acquireWifiLock create a fresh lock.
            wifiLock = null;
        }
    }

    /**
     * Created when the class is initialized, with the no-argument Handler constructor, so it binds
     * to the Looper of the thread that first loads NetworkManager; that thread needs a Looper.
     */
    public static Handler networkRSSIHandler = new Handler() {
        @Override
        public void handleMessage(final Message m) {
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager) arcaneRef2.getSystemService(NativeStrings.a(10898));
                if (connectivityManager != null) {
                    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifi != null) {
                        boolean isWifiConnect = wifi.isConnected();
                        if (isWifiConnect) {
                            WifiManager wm = (WifiManager) arcaneRef2.getSystemService(NativeStrings.a(10899));
                            if (wm != null) {
                                WifiInfo info = wm.getConnectionInfo();
                                if (info != null) {
                                    int rssi = info.getRssi();
                                    int Signal_Bars = getWifiState(rssi);
                                    // Only a change in bars is sent; readings of -60 and then -65
                                    // both give 3, so only one update goes out.
                                    if (WIFI_RSSI_STATE != Signal_Bars) {
                                        ArcaneJniManager.setWifiState(Signal_Bars);
                                    }
                                    WIFI_RSSI_STATE = Signal_Bars;

                                }
                            }

                        } else {
                            // While Wi-Fi is down, SIGNAL_RSSI_STATE is sent on every tick and
                            // WIFI_RSSI_STATE records it as the last value sent. On reconnect the
                            // bars are sent only if they differ from that value.
                            ArcaneJniManager.setWifiState(SIGNAL_RSSI_STATE);
                            WIFI_RSSI_STATE = SIGNAL_RSSI_STATE;
                        }
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // Rescheduled after the try block, so the 2-second poll continues even when a tick
            // throws.
            networkRSSIHandler.sendEmptyMessageDelayed(0, 2000);
        }
    };

    public void toggleWiFi(Context context, boolean status) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(NativeStrings.a(14957));
        // Calls setWifiEnabled only when the current state differs from the request.
        if (status == true && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        } else if (status == false && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public String getScanResultSecurity(ScanResult scanResult) {
        final String cap = scanResult.capabilities;
        final String[] securityModes = { NativeStrings.a(14953), NativeStrings.a(14954), NativeStrings.a(14955) };
        // Scans from the last mode to the first and returns the first match, so a later entry wins
        // when the capabilities contain several. No match returns the default string.
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }
        return NativeStrings.a(14956);
    }

    public void connectToAP(Context context, final String networkSSID, final String networkPass) {
        // One configuration object is shared by all matching scan results, so each further result
        // with the same SSID updates it and adds it again.
        WifiConfiguration conf = new WifiConfiguration();
        WifiManager wifiManager = (WifiManager) context.getSystemService(NativeStrings.a(14949));
        List<ScanResult> scanResults = wifiManager.getScanResults();

        for (ScanResult result : scanResults) {
            if (result.SSID.equals(networkSSID)) {
                String sec = getScanResultSecurity(result);
                boolean isFirstMode = sec.equalsIgnoreCase(NativeStrings.a(14950));
                // The affix wraps the SSID and password on both sides before they go into the
                // configuration.
                String affix = NativeStrings.a(14951);
                if (isFirstMode) {
                    conf.SSID = affix + networkSSID + affix;
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    int res = wifiManager.addNetwork(conf);
                    wifiManager.enableNetwork(res, true);
                    wifiManager.setWifiEnabled(true);
                } else if (sec.equalsIgnoreCase(NativeStrings.a(14952))) {
                    conf.SSID = affix + networkSSID + affix;
                    conf.wepKeys[0] = affix + networkPass + affix;
                    conf.wepTxKeyIndex = 0;
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    int res = wifiManager.addNetwork(conf);
                    wifiManager.enableNetwork(res, true);
                    wifiManager.setWifiEnabled(true);
                } else {
                    // A security string that matches neither earlier name falls through to a WPA
                    // pre-shared-key setup allowing TKIP and CCMP with RSN and WPA. Only this
                    // branch calls saveConfiguration.
                    conf.SSID = affix + networkSSID + affix;
                    conf.preSharedKey = affix + networkPass + affix;
                    conf.hiddenSSID = true;
                    conf.status = WifiConfiguration.Status.ENABLED;
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    conf.allowedKeyManagement
                            .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    conf.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.TKIP);
                    conf.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.CCMP);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    int res = wifiManager.addNetwork(conf);
                    wifiManager.enableNetwork(res, true);
                    wifiManager.saveConfiguration();
                    wifiManager.setWifiEnabled(true);
                }

            }
        }
    }

    /**
     * Maps RSSI in dBm to bars: -55 or higher gives 4, -56 to -70 gives 3, -71 to -80 gives 2, -81
     * to -90 gives 1, and anything below -90 gives 0. For example, -72 fails the first two tests
     * and returns 2.
     */
    public static int getWifiState(int rssi) {
        int val = 0;
        if (rssi >= -55) {
            val = 4;
        } else if (rssi < -55 && rssi >= -70) {
            val = 3;
        } else if (rssi < -70 && rssi >= -80) {
            val = 2;
        } else if (rssi < -80 && rssi >= -90) {
            val = 1;
        }
        return val;
    }
}
