/*
 * Sends HTTPS GET and POST requests on AsyncTask worker threads and reports each outcome only
 * through the Listener given to the constructor. A 200 response body goes to onHttpSuccess, any
 * other status goes to onHttpError, and any exception thrown during the request goes to
 * onHttpTimeout. Before sending, requestPost adds Plugin's user, device and version values to the
 * caller's map, and makeQuery turns that map into the encoded body RequestPostAsync writes. Both
 * tasks use the same timeouts and three request headers, two of them taken from Plugin's service
 * key and app ID.
 */
package com.dorlavia.plugin.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorlavia.plugin.Plugin;

import app.strings.NativeStrings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ApiLoader {

    /**
     * Each callback is called from doInBackground, so it runs on the AsyncTask worker thread; an
     * implementation must switch to the UI thread itself before touching views.
     */
    public interface Listener {
        void onHttpSuccess(String result);
        /**
         * GET requests pass null here; POST requests pass the error body read from the response.
         */
        void onHttpError(String result);
        /**
         * Called for any exception inside a request, not only timeouts, including one thrown by
         * onHttpSuccess or onHttpError.
         */
        void onHttpTimeout();
    }

    private Activity activity;
    /**
     * Set by every constructor call, so getCurrentInstance returns the most recently built loader,
     * or null before the first one.
     */
    private static ApiLoader currentInstance;
    private Listener l;

    public ApiLoader(Activity _activity, Listener _l) {
        activity = _activity;
        this.l = _l;
        currentInstance = this;
    }

    public static ApiLoader getCurrentInstance() {
        return currentInstance;
    }

    public void requestGet(String url) {
        new RequestAsync().execute(url);
    }

    /**
     * Adds entries to the caller's map before sending and replaces any value the caller stored
     * under the same keys. The map must therefore be non-null and mutable; a null or read-only map
     * throws here, on the calling thread, before any task starts.
     */
    public void requestPost(String url, Map<String, String> params) {
        if (Plugin.getUniquUserID() != null) {
            String id = Plugin.getUniquUserID();
            params.put(NativeStrings.get(5051), id);
        }

        if (Plugin.getUserName() != null) {
            String name = Plugin.getUserName();
            params.put(NativeStrings.get(5052), name);
        }

        // The device ID is sent only when it differs from a sentinel string from NativeStrings;
        // the equals call requires getDeviceUniqueID to return non-null.
        if (!Plugin.getDeviceUniqueID().equals(NativeStrings.get(5053))) {
            String uid = Plugin.getDeviceUniqueID();
            params.put(NativeStrings.get(5054), uid);
        }

        String v = String.valueOf(Plugin.getAppVersion());
        params.put(NativeStrings.get(5055), v);

        params.put(NativeStrings.get(5056), NativeStrings.get(5057));

        // makeQuery runs in the task's constructor on this thread, so edits to the map after this
        // call do not change the request body.
        new RequestPostAsync(params).execute(url);
    }

    /** Private Class **/
    private class RequestAsync  extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                URL realUrl = new URL(params[0]);
                // An http URL yields a connection that is not an HttpsURLConnection, so this cast
                // throws ClassCastException and the listener gets onHttpTimeout.
                HttpsURLConnection con = (HttpsURLConnection)realUrl.openConnection();

                // Times are in milliseconds: 10 s to read and 15 s to connect; when either
                // expires, SocketTimeoutException goes to the catch below.
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod(NativeStrings.get(13719));
                con.setDoInput(true);
                con.setDoOutput(true);

                con.setRequestProperty(NativeStrings.get(13720), NativeStrings.get(13721));
                con.setRequestProperty(NativeStrings.get(13722), Plugin.getServiceKey());
                con.setRequestProperty(NativeStrings.get(13723), Plugin.getAppID());

                con.connect();

                int responseCode = con.getResponseCode();

                if(responseCode == HttpsURLConnection.HTTP_OK) {
                    InputStream istream = con.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(istream));

                    StringBuffer buffer = new StringBuffer();
                    String line = "";

                    // Lines are joined with no separator, so a two-line body a and b arrives as
                    // ab; the reader decodes with the platform default charset.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    reader.close();

                    l.onHttpSuccess(buffer.toString());
                } else {
                    l.onHttpError(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                l.onHttpTimeout();
            }
            return null;
        }
    }

    private class RequestPostAsync  extends AsyncTask<String, String, String> {
        public String postData;

        public RequestPostAsync(Map<String, String> params) {
            if (params != null) {
                postData = makeQuery(params);
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod(NativeStrings.get(32774));
                con.setDoInput(true);
                con.setDoOutput(true);

                con.setRequestProperty(NativeStrings.get(32775), NativeStrings.get(32776));
                con.setRequestProperty(NativeStrings.get(32777), Plugin.getServiceKey());
                con.setRequestProperty(NativeStrings.get(32778), Plugin.getAppID());

                if (postData != null) {
                    OutputStream os = con.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, NativeStrings.get(32779)));
                    writer.write(postData);

                    writer.flush();
                    writer.close();
                    os.close();
                }

                con.connect();

                int responseCode = con.getResponseCode();

                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    InputStream istream = con.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(istream));

                    StringBuffer buffer = new StringBuffer();
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    reader.close();

                    l.onHttpSuccess(buffer.toString());
                } else {
                    // getErrorStream returns null when the server sent no error body; the reader
                    // constructor then throws, and the catch reports onHttpTimeout.
                    InputStream errorStream = con.getErrorStream();
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));

                    StringBuffer buffer = new StringBuffer();
                    String line = "";

                    while ((line = errorReader.readLine()) != null) {
                        buffer.append(line);
                    }

                    errorReader.close();

                    l.onHttpError(buffer.toString());
                }
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                l.onHttpTimeout();
            }
            return null;
        }
    }

    /**
     * Builds the body from every map entry, URL-encoding both key and value in the charset from
     * NativeStrings and combining them with a format string. Pair order follows keySet iteration,
     * so a HashMap gives no fixed order. An empty map gives an empty string, and a null value
     * makes encode throw NullPointerException, which this method does not catch.
     */
    public String makeQuery(Map<String, String> param) {
        StringBuilder query = new StringBuilder();
        String charset = NativeStrings.get(5048);
        // Puts the separator before every pair except the first: three entries give pair,
        // separator, pair, separator, pair.
        boolean first = true;
        String k,v;

        for (String key : param.keySet()) {
            if (first) {
                first = false;
            } else {
                query.append(NativeStrings.get(5049));
            }

            try {
                k = URLEncoder.encode(key, charset);
                v = URLEncoder.encode(param.get(key), charset);
                query.append(String.format(NativeStrings.get(5050), k, v));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return query.toString();
    }
}
