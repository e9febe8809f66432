/*
 * Covers the Firebase sign-in senders: each test runs JniHandlerFenvilia lines and checks, in
 * order, the FireBaseSdk callbacks the engine receives. run and arg are shared with
 * LineSignInTest. account.result switches the account screens between ok, cancel and fail, and
 * reset restores ok after each test. Every provider signs in as the same host account, so the
 * email and name are the same across providers.
 */
package com.fenvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import app.strings.NativeStrings;
import com.fenvilia.darkeden.DarkEdenActivity;
import host.Engine;
import host.SignInScreen;
import host.Settings;
import host.Start;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Firebase sign-in jobs from the engine's senders (account: host.Account defaults, id "player"). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void boot() {
        Start.boot();
    }

    @After
    public void reset() {
        Settings.set("account.result", "ok");
    }

    /** Runs sender lines and returns the engine callbacks they made, without the billing check. */
    static List<String> run(String... lines) throws Exception {
        // Clearing first means the list holds only the callbacks of these lines.
        Engine.clear();
        for (String line : lines) {
            // Lines beginning host. go to host classes as written, and all other lines are sender
            // names under JniHandlerFenvilia.
            Start.perform(line.startsWith("host.") ? line : "JniHandlerFenvilia." + line);
            Start.settle();
        }
        List<String> calls = new ArrayList<>(Engine.calls());
        // GoogleInApp callbacks are removed so that counts and order cover only sign-in.
        calls.removeIf(call -> call.startsWith("GoogleInApp."));
        return calls;
    }

    /** Argument i of the first callback with that name. */
    static String arg(List<String> calls, String name, int i) {
        for (String call : calls) {
            // Matching the name followed by ( means that a longer callback name sharing the prefix
            // is not taken.
            if (call.startsWith(name + "(")) {
                // Strips the name and brackets and splits on ", ", so X(a, b) with i of 1 gives b.
                return call.substring(name.length() + 1, call.length() - 1).split(", ")[i];
            }
        }
        // If no callback matches, the test fails with the whole list in the message.
        throw new AssertionError(name + " not in " + calls);
    }

    static final String SUCCESS = "FireBaseSdk.OnLoginSuccess";

    @Test
    public void guestLogin() throws Exception {
        List<String> calls = run("guestLogin");
        // A guest login makes exactly two callbacks, user info and then success.
        assertEquals(2, calls.size());
        assertEquals("FireBaseSdk.OnLoginUserInfo", calls.get(0).split("\\(")[0]);
        assertEquals(SUCCESS, calls.get(1).split("\\(")[0]);
    }

    @Test
    public void autoLoginReportsTheSignedInUser() throws Exception {
        // Argument 0 of the success callback is the user ID, and auto-login reports the same ID.
        String uid = arg(run("guestLogin"), SUCCESS, 0);
        assertEquals(uid, arg(run("autoLogin"), "FireBaseSdk.OnAutoLoginSuccess", 0));
    }

    @Test
    public void googleLoginSendsTheAccountsUserInfoThenSuccess() throws Exception {
        List<String> calls = run("googleLogin");
        // Argument 2 of the user info callback is the email, and argument 3 is the name.
        assertEquals("player@example.com", arg(calls, "FireBaseSdk.OnLoginUserInfo", 2));
        assertEquals("player", arg(calls, "FireBaseSdk.OnLoginUserInfo", 3));
        assertEquals(SUCCESS, calls.get(1).split("\\(")[0]);
    }

    @Test
    public void facebookLogin() throws Exception {
        assertEquals("player@example.com", arg(run("facebookLogin"), "FireBaseSdk.OnLoginUserInfo", 2));
    }

    @Test
    public void twitterLogin() throws Exception {
        assertEquals("player", arg(run("twitterLogin"), "FireBaseSdk.OnLoginUserInfo", 3));
    }

    @Test
    public void appleLogin() throws Exception {
        assertEquals("player", arg(run("appleLogin"), "FireBaseSdk.OnLoginUserInfo", 3));
    }

    @Test
    public void customTokenLogin() throws Exception {
        // header.payload.signature, payload {"uid":"player"}
        assertEquals(Arrays.asList("FireBaseSdk.OnFirebaseCustomLoginSuccess()"),
                run("firebaseCustomLogin eyJhbGciOiJub25lIn0.eyJ1aWQiOiJwbGF5ZXIifQ.c2ln"));
    }

    @Test
    public void logOut() throws Exception {
        run("guestLogin");
        // After logOut, auto-login finds nobody signed in.
        assertEquals(Arrays.asList("FireBaseSdk.OnLogOutSuccess()", "FireBaseSdk.OnAutoLoginFail()"), run("logOut", "autoLogin"));
    }

    @Test
    public void accountDelete() throws Exception {
        run("guestLogin");
        // After a delete, auto-login likewise finds nobody signed in.
        assertEquals(Arrays.asList("FireBaseSdk.OnDeleteSuccess()", "FireBaseSdk.OnAutoLoginFail()"), run("accountDelete", "autoLogin"));
    }

    @Test
    public void accountOut() throws Exception {
        run("guestLogin");
        assertEquals(Arrays.asList("FireBaseSdk.OnAccountOutSuccess()"), run("accountOut"));
    }

    @Test
    public void guestLinkedToGoogleSignsInAsTheGuest() throws Exception {
        String uid = arg(run("guestLogin"), SUCCESS, 0);
        // Linking the guest to Google succeeds, and signing in again with Google gives the guest's
        // uid, so the two accounts are joined.
        assertNotNull(arg(run("anonymousSigninGoogle"), "FireBaseSdk.OnAnonymousLinkSuccess", 0));
        assertEquals(uid, arg(run("logOut", "googleLogin"), SUCCESS, 0));
    }

    @Test
    public void guestLinkedToFacebookSignsInAsTheGuest() throws Exception {
        String uid = arg(run("guestLogin"), SUCCESS, 0);
        assertNotNull(arg(run("anonymousSigninFacebook"), "FireBaseSdk.OnAnonymousLinkSuccess", 0));
        assertEquals(uid, arg(run("logOut", "facebookLogin"), SUCCESS, 0));
    }

    @Test
    public void refreshTokenConnectGivesANewToken() throws Exception {
        String token = arg(run("guestLogin"), SUCCESS, 1);
        String fresh = arg(run("refreshTokenConnect"), "FireBaseSdk.OnRefreshTokenConnectSuccess", 0);
        // The refreshed token differs as a whole, but its second dot-separated segment matches the
        // old token's.
        assertNotEquals(token, fresh);
        assertEquals(token.split("\\.")[1], fresh.split("\\.")[1]);
    }

    @Test
    public void withNobodySignedInEachRequestFailsAndDeleteIsRefused() throws Exception {
        // Five lines give four callbacks, because accountDelete answers with a toast and no
        // callback.
        assertEquals(Arrays.asList("FireBaseSdk.OnLogOutFail()", "FireBaseSdk.OnAccountOutFail()",
                "FireBaseSdk.OnRefreshTokenConnectFail()", "FireBaseSdk.OnAutoLoginFail()"),
                run("logOut", "accountOut", "refreshTokenConnect", "autoLogin", "accountDelete"));
        // The toast is the fail_accountDelete_noUser string followed by a fixed suffix.
        assertEquals(DarkEdenActivity.instance.getString(R.string.fail_accountDelete_noUser) + NativeStrings.get(31003), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledScreensReportFailure() throws Exception {
        run("guestLogin");
        // Cancel is set only after the guest signs in, and then each of the six screens reports
        // failure.
        Settings.set("account.result", "cancel");
        assertEquals(Arrays.asList("FireBaseSdk.OnLoginFail()", "FireBaseSdk.OnLoginFail()", "FireBaseSdk.OnLoginFail()",
                "FireBaseSdk.OnLoginFail()", "FireBaseSdk.OnAnonymousLinkFail()", "FireBaseSdk.OnAnonymousLinkFail()"),
                run("googleLogin", "facebookLogin", "twitterLogin", "appleLogin", "anonymousSigninGoogle", "anonymousSigninFacebook"));
    }

    @Test
    public void refusedSignInsReportFailure() throws Exception {
        // With fail set, the guest sign-in is refused, and a malformed custom token also fails.
        Settings.set("account.result", "fail");
        assertEquals(Arrays.asList("FireBaseSdk.OnLoginFail()", "FireBaseSdk.OnFirebaseCustomLoginFail()"),
                run("guestLogin", "firebaseCustomLogin not.a.token"));
    }

    @Test
    public void linkingAnAccountThatHasItsOwnUserFails() throws Exception {
        // The Google account already owns its own user, so linking the guest to that account
        // fails.
        run("googleLogin", "logOut", "guestLogin");
        assertEquals(Arrays.asList("FireBaseSdk.OnAnonymousLinkFail()"), run("anonymousSigninGoogle"));
    }

    @Test
    public void requestCodesAreDistinctAndFirebaseUiResultTakesItsOwnBranch() throws Exception {
        // A set of the five request codes with size 5 means no two codes share a value.
        assertEquals(5, new HashSet<>(Arrays.asList(DarkEdenActivity.RC_SIGN_IN, DarkEdenActivity.RC_SIGN_IN_GOOGLE,
                DarkEdenActivity.RC_SIGN_IN_ANONYMOUS_GOOGLE, DarkEdenActivity.RC_SIGN_IN_LINE, DarkEdenActivity.RC_PERMISSION_RESULT)).size());
        run("guestLogin");
        FireBaseSdk sdk = DarkEdenActivity.instance.FireBaseSdk;
        // Clearing m_id_token shows that the RC_SIGN_IN result sets the token again while making
        // no engine callback.
        sdk.m_id_token = null;
        assertEquals(Arrays.asList(), run("host.SignInScreen.end RC_SIGN_IN " + Activity.RESULT_OK));
        assertNotNull(sdk.m_id_token);
        assertNotNull(sdk.m_access_token);
    }

    @Test
    public void permissionResultChecksThePermissionsAgain() throws Exception {
        // A cancelled permission result shows a dialog.
        SignInScreen.end("RC_PERMISSION_RESULT", Activity.RESULT_CANCELED);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once both permissions are granted, the same result calls checkPermission on the engine
        // instead.
        Shadows.shadowOf(DarkEdenActivity.instance.getApplication()).grantPermissions(NativeStrings.get(20219), NativeStrings.get(20220));
        assertEquals(Arrays.asList("ArcaneJniManager.checkPermission()"), run("host.SignInScreen.end RC_PERMISSION_RESULT 0"));
    }
}
