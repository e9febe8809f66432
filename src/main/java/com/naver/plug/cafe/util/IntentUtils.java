/*
 * Sends view intents for addresses to whatever app handles them and ignores the case where none
 * does; canResolve lets a caller check first.
 */
package com.naver.plug.cafe.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens addresses in other apps.
 */
public class IntentUtils {

    /** An app on the device takes the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Only forwards to openUrl.
     */
    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    /** Opens the address in the app that views it; does nothing when no app does. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may be an application context, and from one of those an
        // activity can only start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing views it
        }
    }
}
