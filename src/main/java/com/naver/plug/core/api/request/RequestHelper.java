package com.naver.plug.core.api.request;

import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The request queue shared by the community screens, the parser of the answers and the agent
 * sent with each request.
 */
public class RequestHelper {
    private static RequestQueue requestQueue;
    private static Gson gson;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setLenient().create();
        }
        return gson;
    }

    public static String getUserAgent() {
        return Build.MODEL + "/" + Build.VERSION.RELEASE;
    }
}
