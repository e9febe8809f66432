package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import host.Account;
import host.SignInScreen;

/**
 * Stand-in for Google sign-in's GoogleSignInClient (play-services-auth). The sign-in screen that
 * its intent starts is the host's SignInScreen: it ends with the account of the run's settings
 * (host.Account), or cancelled or failed as setting account.result says, and its result goes back
 * to the activity's onActivityResult, to be read by GoogleSignIn.getSignedInAccountFromIntent.
 */
public class GoogleSignInClient {
    static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    static final String EXTRA_STATUS = "googleSignIn.status";
    /** GoogleSignInStatusCodes: the user cancelled; the sign-in failed. */
    static final int SIGN_IN_CANCELLED = 12501;
    static final int SIGN_IN_FAILED = 12500;

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * In Play services this call only builds the intent. Here it already settles the outcome from
     * Account.result() and passes it to SignInScreen.answer.
     */
    public Intent getSignInIntent() {
        Intent request = SignInScreen.request("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        switch (Account.result()) {
            case "cancel":
                data.putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
                break;
            case "fail":
                data.putExtra(EXTRA_STATUS, SIGN_IN_FAILED);
                break;
            default:
                resultCode = Activity.RESULT_OK;
                if (options.serverClientId != null) {
                    data.putExtra(EXTRA_ID_TOKEN, Account.issue("google.com", Account.current()));
                }
        }
        SignInScreen.answer(activity, request, resultCode, data);
        return request;
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
