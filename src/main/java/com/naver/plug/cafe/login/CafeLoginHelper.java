/*
 * Reads the signed-in member's number from LoginUserManager and keeps a login state string in
 * private shared preferences, so the state outlives the process.
 */
package com.naver.plug.cafe.login;

import android.content.Context;

import com.naver.plug.moot.login.LoginUserManager;

/**
 * The signed-in member as the community's screens read it: its number and the login state kept
 * for it.
 */
public class CafeLoginHelper {
    private static final String PREFS = "glink_login";
    private static final String STATE = "login_state";

    public static int getMemberNo(Context context) {
        // The member number is cast to int.
        return (int) LoginUserManager.getMemberNo();
    }

    public static String getLoginState(Context context) {
        // Returns an empty string, not null, when no state has been saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(STATE, "");
    }

    public static void setLoginState(Context context, String state) {
        // apply() writes to disk in the background, but a following getLoginState already sees the
        // new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(STATE, state).apply();
    }
}
