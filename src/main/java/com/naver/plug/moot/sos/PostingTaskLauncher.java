/*
 * Hands post data to a service without packing it into the Intent: the data waits in a static map
 * and only its id travels as an extra.
 */
package com.naver.plug.moot.sos;

import android.content.Context;
import android.content.Intent;

import com.naver.plug.moot.sos.entity.PostingStepData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a post to send to the posting service: the data stays here under its id, the service is
 * started with the id.
 */
public class PostingTaskLauncher {
    static final String EXTRA_TASK_ID = "taskId";
    private static final Map<String, PostingStepData> tasks = new ConcurrentHashMap<>();

    public static void start(Context context, PostingStepData data, Class<?> serviceClass) {
        tasks.put(data.getId(), data);
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_TASK_ID, data.getId()));
    }

    static PostingStepData take(String id) {
        // take removes the entry, so a second start with the same id gets null.
        return id != null ? tasks.remove(id) : null;
    }
}
