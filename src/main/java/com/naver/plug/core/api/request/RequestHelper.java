/*
 * Lazily builds one Volley queue for the whole process and starts it. Also supplies the shared
 * Gson and the User-Agent value that requests send.
 */
package com.naver.plug.core.api.request;

import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import com.google.gson.Gson;
import com.naver.plug.cafe.util.json.JsonParser;

/**
 * The request queue shared by the community screens, the parser of the answers and the agent
 * sent with each request.
 */
public class RequestHelper {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to an activity; its cache
            // lives in a glink folder inside the app's cache.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "glink");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // Without start the dispatchers never run, and queued requests are never sent.
            requestQueue.start();
        }
        return requestQueue;
    }

    public static synchronized Gson getGson() {
        return JsonParser.getGson();
    }

    public static String getUserAgent() {
        // The device model and the OS release, joined by a slash.
        return Build.MODEL + "/" + Build.VERSION.RELEASE;
    }
}
