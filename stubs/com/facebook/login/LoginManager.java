package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import host.Account;
import host.SignInScreen;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Stand-in for the Facebook SDK's LoginManager (facebook-login). The login screen it starts for a
 * result is the host's SignInScreen: it ends with the account of the run's settings (host.Account),
 * or cancelled or failed as setting account.result says. The result comes back to the activity's
 * onActivityResult, which hands it to a CallbackManager that passes it to the registered callback.
 */
public class LoginManager {
    /** The login's request code at the activity. */
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "facebookLogin.token";
    private static final String EXTRA_USER_ID = "facebookLogin.userId";
    private static final String EXTRA_PERMISSIONS = "facebookLogin.permissions";
    private static final String EXTRA_ERROR = "facebookLogin.error";
    private static final LoginManager instance = new LoginManager();

    private AccessToken accessToken;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Only this class's token field is cleared; the SDK's logOut also clears the current access
     * token and profile.
     */
    public synchronized void logOut() {
        accessToken = null;
    }

    /**
     * The SDK opens Facebook's login UI here; this stub settles the outcome from Account.result()
     * first and hands it to SignInScreen.answer.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent request = SignInScreen.request("com.facebook.FacebookActivity");
        Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        switch (Account.result()) {
            case "cancel":
                resultCode = Activity.RESULT_CANCELED;
                break;
            case "fail":
                data.putExtra(EXTRA_ERROR, "Login failed: the login was refused.");
                break;
            default:
                Account account = Account.current();
                data.putExtra(EXTRA_TOKEN, Account.issue("facebook.com", account));
                data.putExtra(EXTRA_USER_ID, account.subject("facebook.com"));
                data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        }
        activity.startActivityForResult(request, REQUEST_CODE);
        SignInScreen.answer(activity, request, resultCode, data);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_TOKEN)) {
            callback.onCancel();
        } else {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
            synchronized (this) {
                accessToken = token;
            }
            // The declined permissions are always an empty set in this stub; the SDK lists the
            // ones the user refused.
            callback.onSuccess(new LoginResult(token, null,
                    new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS)), Collections.emptySet()));
        }
        return true;
    }
}
