/*
 * Exists only to ask for the permissions its intent names and pass the system's answer to
 * ActivityResultDispatcher, finishing as soon as that answer has been dispatched.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.activityresult;

import android.app.Activity;
import android.os.Bundle;

import app.strings.NativeStrings;

/**
 * In activity mode, asks for the permissions of its intent (the bundle PermissionUtil puts under
 * its action) and hands the answer to ActivityResultDispatcher.
 */
public class RequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read under a key equal to the intent's own action, and it supplies both
        // the permission array and the request code.
        Bundle bundle = getIntent().getBundleExtra(getIntent().getAction());
        requestPermissions(bundle.getStringArray(NativeStrings.a(1509)), bundle.getInt(NativeStrings.a(1510)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityResultDispatcher.dispatch(new ActivityResultDispatcher.PermissionResult(requestCode, permissions, grantResults));
        // Finishing right after dispatch keeps this blank activity from staying on top once the
        // request is answered.
        finish();
    }
}
