package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Messaging's RemoteMessage, read from the message's extras: the data
 * payload is every extra but the reserved ones ("google.*", "gcm.*", "from", "message_type",
 * "collapse_key"); the notification payload is the "gcm.notification.*" extras.
 */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** Null when the message carries no notification payload. */
    public Notification getNotification() {
        for (String key : extras.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return new Notification(extras);
            }
        }
        return null;
    }

    public static class Notification {
        private final String body;

        Notification(Bundle extras) {
            body = extras.getString("gcm.notification.body");
        }

        public String getBody() {
            return body;
        }
    }
}
