/*
 * Stateless static helpers that each stand alone: hex and Base64 encodings of digests and keyed
 * MACs, queries on an Activity's network and display, time values, lookup of one JSON field, and
 * copying invite parameters from an Intent's data URI into Plugin. Algorithm names, service names,
 * keys and fallbacks come from NativeStrings.
 */
package com.dorlavia.plugin.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import com.dorlavia.plugin.Plugin;

import app.strings.NativeStrings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static String MD5(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance(NativeStrings.get(5825));
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i=0; i < messageDigest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1,3) keeps two, including any
                // leading zero: byte 0x0A gives 10a, kept as 0a. The bytes come from getBytes in
                // the default charset; the method returns null if the algorithm is unavailable.
                hexString.append(Integer.toHexString(0x0100 + (messageDigest[i] & 0x00FF)).substring(1,3));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return null;
    }

    public static String SHA256(String s) {
        String outStr = null;
        try {

            MessageDigest sh = MessageDigest.getInstance(NativeStrings.get(5826));
            sh.update(s.getBytes());

            byte[] outData = sh.digest();
            StringBuffer outHexString = new StringBuffer();

            for (int i = 0; i < outData.length; ++ i) {
                // Same padding as the MD5 method, here through Integer.toString: byte 0xFF gives
                // 1ff, kept as ff.
                String hex = Integer.toString((outData[i] & 0xff) + 0x100, 16).substring(1);
                outHexString.append(hex);
            }

            outStr = outHexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return outStr;
    }

    /**
     * Keys a Mac with the bytes of key, using the NativeStrings algorithm name for both the Mac
     * and the key spec. It returns the MAC of url in Base64 without line breaks; any exception,
     * including one from a null argument, gives null.
     */
    public static String Base64SHA256(String url, String key) {
        String sha256  = NativeStrings.get(5824);

        try {
            Mac sha256_HMAC = Mac.getInstance(sha256);

            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), sha256);
            sha256_HMAC.init(secret_key);

            return Base64.encodeToString(sha256_HMAC.doFinal(url.getBytes()), Base64.NO_WRAP);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when the active network is Wi-Fi or mobile; any other type, or no active network
     * at all, gives false.
     */
    public static Boolean isNetworkState(Activity act) {

        ConnectivityManager connectivityManager = (ConnectivityManager)act.getSystemService(NativeStrings.get(5829));
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }

        return false;
    }

    public static String currentTimeStamp() {
        // Whole seconds, truncated: 12345678 ms gives 12345.
        return Long.valueOf(System.currentTimeMillis() / 1000).toString();
    }

    public static Point screenSize(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    /**
     * Returns the tag's value through getString, which also turns numbers and booleans into text.
     * Invalid JSON or a missing tag gives the NativeStrings fallback instead of an exception.
     */
    public static Object jsonValue(String tag, String jsonBody) {

        Object result;

        try {
            JSONObject obj = new JSONObject(jsonBody);

            return obj.getString(tag);

        } catch (JSONException e) {
            e.printStackTrace();
            result = NativeStrings.get(5830);
        }

        return result;
    }

    public static long timeOffset() {

        TimeZone tz = new GregorianCalendar().getTimeZone();
        // The raw offset ignores daylight saving; an offset of 32400000 ms gives 32400.
        int offset = tz.getRawOffset();
        return TimeUnit.SECONDS.convert(offset, TimeUnit.MILLISECONDS);

    }

    public static boolean isTablet(Activity act) {

        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Computes the diagonal in inches from physical dpi: 1200x1920 pixels at 213 dpi gives
        // about 5.6 by 9.0 inches, a diagonal of about 10.6, so the result is true.
        float x = dm.widthPixels/dm.xdpi;
        float y = dm.heightPixels/dm.ydpi;

        double screenInches = Math.sqrt(x * x + y * y);
        if(screenInches >= 7.0) {  //Device is a 7" tablets
            return true;
        } else {
            return false;
        }
    }

    public static int dpToPixel(Activity act, int dp) {
        try {
            // The result is truncated to int; at density 2.0, 10 dp gives 20. Any exception gives
            // 0.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, act.getResources().getDisplayMetrics());
        } catch (Exception e) {}

        return 0;
    }

    public static void inviteParse(Intent intent) {
        // Returns early when there are neither extras nor a data URI.
        if (intent.getExtras() == null && intent.getDataString() == null) {
            return;
        }

        // Only the data URI is read, so an intent with extras but no data returns with nothing
        // set. A missing query parameter is passed to Plugin as null.
        if (intent.getDataString() != null) {
            final Uri uri = Uri.parse(intent.getDataString());
            Plugin.setInviteCode(uri.getQueryParameter(NativeStrings.get(5827)));
            Plugin.setInviteUserRequestCode(uri.getQueryParameter(NativeStrings.get(5828)));
        }
    }

}
