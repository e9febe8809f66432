package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Google sign-in's GoogleSignIn (play-services-auth); see GoogleSignInClient. */
public final class GoogleSignIn {
    /** CommonStatusCodes.INTERNAL_ERROR: no result came back. */
    private static final int INTERNAL_ERROR = 8;
    /** The account of the last successful sign-in, until sign-out. */
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account that the sign-in screen's result carries, or its failure. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null) {
            source.setException(new ApiException(INTERNAL_ERROR));
        } else if (data.hasExtra(GoogleSignInClient.EXTRA_STATUS)) {
            source.setException(new ApiException(data.getIntExtra(GoogleSignInClient.EXTRA_STATUS, INTERNAL_ERROR)));
        } else {
            lastAccount = new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN));
            source.setResult(lastAccount);
        }
        return source.getTask();
    }

    /**
     * The account lives only in memory here, so after a restart this returns null; Play services
     * remembers it across launches.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
