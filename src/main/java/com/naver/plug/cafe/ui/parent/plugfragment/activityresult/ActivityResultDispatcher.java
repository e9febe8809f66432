/*
 * Routes the results of started screens back through the event bus. startActivityForResult makes
 * sure a view-less ResultFragment is attached to the activity and starts the intent from it. The
 * result then returns to that fragment, which wraps it in an ActivityResult and posts it.
 * Permission answers are posted through the second dispatch. Every subscriber receives every
 * result, so each must pick out its own by requestCode.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.activityresult;

import android.app.Activity;
import android.app.Fragment;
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

    /**
     * Starts it from a fragment without a view on the activity, so that the result comes back to
     * that fragment (and from it to dispatch) rather than to the game's activity.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        // A context that is not an activity falls back to the SDK's current activity.
        Activity activity = context instanceof Activity ? (Activity) context : GlinkSdk.getActivity();
        // Looked up by tag, so repeated calls reuse one fragment per activity.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(ResultFragment.TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow attaches the fragment at once, because a fragment that is not yet attached
            // cannot start an activity for a result.
            activity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.TAG).commitNow();
        }
        // Started from the fragment, so the result is delivered to its onActivityResult with the
        // same request code.
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Receives the results of the screens started for a result. */
    public static class ResultFragment extends Fragment {
        /**
         * The tag that the lookup depends on. The class is public and static with a default
         * constructor, which lets Android recreate the fragment.
         */
        static final String TAG = "activityResult";

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every result is posted, whatever its request code.
            dispatch(new ActivityResult(requestCode, resultCode, data));
        }
    }

    /** The activity's result arrived. */
    public static void dispatch(ActivityResult result) {
        // Posted as is; if no subscriber is registered at that moment, nobody receives it.
        EventBusHelper.post(result);
    }

    /** The permission answer arrived. */
    public static void dispatch(PermissionResult result) {
        // Posted the same way as activity results.
        EventBusHelper.post(result);
    }
}
