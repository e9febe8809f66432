/*
 * Keeps the signed-in member number in one static field shared by the whole process. getUserNo and
 * getMemberNo both return it, and isLoggedIn treats any nonzero number as signed in.
 */
package com.naver.plug.moot.login;

/**
 * The lounge member signed in to the community. The community sign-in sets it; 0 means nobody.
 */
public class LoginUserManager {
    private static long userNo;

    public static void setUserNo(long userNo) {
        LoginUserManager.userNo = userNo;
    }

    public static long getUserNo() {
        return userNo;
    }

    public static long getMemberNo() {
        return userNo;
    }

    public static boolean isLoggedIn() {
        return userNo != 0;
    }
}
