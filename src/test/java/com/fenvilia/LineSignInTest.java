/*
 * Runs LINE sign-in lines through SignInTest.run, which prefixes JniHandlerFenvilia and drops
 * billing callbacks, and reads callback arguments with SignInTest.arg. The account.result setting
 * decides how the account screen answers, and reset puts ok back after each test so that a cancel
 * does not carry into the next test.
 */
package com.fenvilia;

import static com.fenvilia.SignInTest.arg;
import static com.fenvilia.SignInTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvilia.darkeden.DarkEdenActivity;
import com.google.firebase.auth.FirebaseAuth;
import host.Settings;
import host.Start;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LINE sign-in jobs from the engine's senders. */
@RunWith(RobolectricTestRunner.class)
public class LineSignInTest {
    static final String LOGIN = "LineSdk.OnLoginSuccess";

    @Before
    public void boot() {
        Start.boot();
    }

    @After
    public void reset() {
        Settings.set("account.result", "ok");
    }

    @Test
    public void lineLogin() throws Exception {
        List<String> calls = run("lineLogin");
        // Argument 3 of the login callback is the channel ID from resources, and argument 0 must
        // be longer than one character.
        assertEquals(DarkEdenActivity.instance.getString(R.string.line_channel_id), arg(calls, LOGIN, 3));
        assertTrue(arg(calls, LOGIN, 0).length() > 1);
    }

    @Test
    public void autoLoginReportsTheLoginsUserAndToken() throws Exception {
        List<String> login = run("lineLogin");
        List<String> auto = run("autoLoginLine");
        // Arguments 0 and 1 of the auto-login callback must equal those of the earlier login.
        for (int i = 0; i < 2; i++) {
            assertEquals(arg(login, LOGIN, i), arg(auto, "LineSdk.OnAutoLoginSuccess", i));
        }
    }

    @Test
    public void refreshGivesANewToken() throws Exception {
        String token = arg(run("lineLogin"), LOGIN, 1);
        // The refresh callback's first argument is a token that differs from the login's argument
        // 1.
        assertNotEquals(token, arg(run("refreshTokenConnectLine"), "LineSdk.OnRefreshTokenConnectSuccess", 0));
    }

    @Test
    public void lineOnlyLogOutEndsTheLineSession() throws Exception {
        run("lineLogin");
        // After a LINE-only log-out, auto-login finds no session and fails.
        assertEquals(Arrays.asList("LineSdk.OnLogOutOnlySuccess()", "LineSdk.OnAutoLoginFail()"), run("logOutLineOnly", "autoLoginLine"));
    }

    @Test
    public void logOutEndsFirebaseThenLine() throws Exception {
        // guestLogin adds a Firebase user, and logOutLine ends both sessions, so FirebaseAuth has
        // no current user.
        run("lineLogin", "guestLogin");
        assertEquals(Arrays.asList("LineSdk.OnLogOutSuccess()"), run("logOutLine"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void withoutALineSessionOrWhenCancelledEachRequestFails() throws Exception {
        // With cancel set and no session, each of the four requests answers its own fail callback,
        // in line order.
        Settings.set("account.result", "cancel");
        assertEquals(Arrays.asList("LineSdk.OnAutoLoginFail()", "LineSdk.OnRefreshTokenConnectFail()", "LineSdk.OnLogOutFail()",
                "LineSdk.OnLoginFail()"), run("autoLoginLine", "refreshTokenConnectLine", "logOutLineOnly", "lineLogin"));
    }
}
