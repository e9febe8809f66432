package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.internal.AccessTokenCache;
import host.Account;
import host.SignInScreen;

/**
 * Stand-in for the LINE SDK's LineLoginApi (linesdk). The login screen that its intent starts is
 * the host's SignInScreen: it ends with the account of the run's settings (host.Account), signed
 * in at the channel, or cancelled or failed as setting account.result says. Its result goes back to
 * the activity's onActivityResult, to be read by getLoginResultFromIntent.
 */
public final class LineLoginApi {
    private static final String EXTRA_CODE = "lineLogin.code";
    private static final String EXTRA_TOKEN = "lineLogin.token";
    private static final String EXTRA_USER_ID = "lineLogin.userId";
    private static final String EXTRA_NAME = "lineLogin.displayName";

    private LineLoginApi() {}

    /** The context must be the activity that starts the intent. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent request = SignInScreen.request("com.linecorp.linesdk.auth.LOGIN");
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        // The outcome is chosen and the session saved here, as the intent is made and before it is
        // started. With the library, nothing is decided until the login screen runs.
        switch (Account.result()) {
            case "cancel":
                data.putExtra(EXTRA_CODE, LineApiResponseCode.CANCEL.name());
                break;
            case "fail":
                data.putExtra(EXTRA_CODE, LineApiResponseCode.AUTHENTICATION_AGENT_ERROR.name());
                break;
            default:
                resultCode = Activity.RESULT_OK;
                LineProfile profile = AccessTokenCache.profile(Account.current());
                LineAccessToken token = new LineAccessToken(Account.token("line", profile.getUserId()));
                AccessTokenCache.save(channelId, token, profile);
                data.putExtra(EXTRA_CODE, LineApiResponseCode.SUCCESS.name());
                data.putExtra(EXTRA_TOKEN, token.getTokenString());
                if (params.scopes.contains(Scope.PROFILE)) {
                    data.putExtra(EXTRA_USER_ID, profile.getUserId());
                    data.putExtra(EXTRA_NAME, profile.getDisplayName());
                }
        }
        SignInScreen.answer((Activity) context, request, resultCode, data);
        return request;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_CODE);
        if (code == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null);
        }
        if (!code.equals(LineApiResponseCode.SUCCESS.name())) {
            return new LineLoginResult(LineApiResponseCode.valueOf(code), null, null);
        }
        LineProfile profile = data.hasExtra(EXTRA_USER_ID)
                ? new LineProfile(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_NAME)) : null;
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineCredential(new LineAccessToken(data.getStringExtra(EXTRA_TOKEN))), profile);
    }
}
