package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import host.Account;
import host.SignInScreen;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient (twitter-core). The authorization screen it starts
 * for a result is the host's SignInScreen: it ends with the account of the run's settings
 * (host.Account), or cancelled or failed as setting account.result says. The activity hands the
 * result back through onActivityResult, which ends the authorization with the callback.
 */
public class TwitterAuthClient {
    private static final String EXTRA_TOKEN = "twitterAuth.token";
    private static final String EXTRA_SECRET = "twitterAuth.secret";
    private static final String EXTRA_ERROR = "twitterAuth.error";

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
        authConfig = Twitter.getInstance().getTwitterAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        Twitter.log("Twitter", "Using OAuth for consumer key " + authConfig.getConsumerKey());
        // Nothing goes to Twitter here: the screen is answered at once from setting
        // account.result. Twitter Kit signs in through the Twitter app or a web page instead.
        Intent request = SignInScreen.request("com.twitter.sdk.android.core.identity.OAuthActivity");
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        switch (Account.result()) {
            case "cancel":
                data.putExtra(EXTRA_ERROR, "Authorization failed, request was canceled.");
                break;
            case "fail":
                data.putExtra(EXTRA_ERROR, "Authorize failed.");
                break;
            default:
                resultCode = Activity.RESULT_OK;
                Account account = Account.current();
                data.putExtra(EXTRA_TOKEN, Account.issue("twitter.com", account));
                data.putExtra(EXTRA_SECRET, Account.issue("twitter.com.secret", account));
        }
        synchronized (this) {
            pending = callback;
        }
        activity.startActivityForResult(request, authConfig.getRequestCode());
        SignInScreen.answer(activity, request, resultCode, data);
    }

    /** Ends the authorization in progress when the result is the authorization screen's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback;
        synchronized (this) {
            if (requestCode != authConfig.getRequestCode() || pending == null) {
                return;
            }
            callback = pending;
            pending = null;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET));
            // The session only goes to the callback here, while Twitter Kit's client also stores
            // it as the active session.
            callback.success(new Result<>(new TwitterSession(token)));
        } else {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            callback.failure(new TwitterException(error != null ? error : "Authorize failed."));
        }
    }
}
