package com.naver.plug.cafe.ui.parent.plugfragment.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.util.event.EventBusHelper;

/**
 * Starts other apps' screens for a result on behalf of the community screens, and posts the
 * results (and permission answers) on the bus for the screen that asked.
 */
public class ActivityResultDispatcher {

    public static class ActivityResult {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class PermissionResult {
        public final int requestCode;
        public final String[] permissions;
        public final int[] grantResults;

        public PermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        Activity activity = context instanceof Activity ? (Activity) context : GlinkSdk.getActivity();
        activity.startActivityForResult(intent, requestCode);
    }

    /** The activity's result arrived. */
    public static void dispatch(ActivityResult result) {
        EventBusHelper.post(result);
    }

    /** The permission answer arrived. */
    public static void dispatch(PermissionResult result) {
        EventBusHelper.post(result);
    }
}
