/*
 * Holds the HTTP status, server error code and message of a failed call and sorts it into kinds. A
 * status of 0 marks a failure that got no answer at all.
 */
package com.naver.plug.core.api;

/**
 * A failed request: the network could not be reached, or the server answered with an error. The
 * message comes from the server's body when it gives one.
 */
public class PlugError {
    public final int statusCode;
    public final String errorCode;
    public final String errorMessage;

    public PlugError(int statusCode, String errorCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static PlugError newNetworkError() {
        // Status 0 with no code or message; isNetworkError recognises it by the status alone.
        return new PlugError(0, null, null);
    }

    public boolean isNetworkError() {
        return statusCode == 0;
    }

    /** The member asked to join and waits for the cafe's answer. */
    public boolean isPendingJoinError() {
        // The code checks are exact and case-sensitive, and a null code makes every one of them
        // false.
        return "PENDING_JOIN".equals(errorCode);
    }

    public boolean isNeedJoinError() {
        return "NEED_JOIN".equals(errorCode);
    }

    /** The member has to agree to the community's terms. */
    public boolean isAgreeTermsError() {
        return "AGREE_TERMS".equals(errorCode);
    }

    /** Nobody is signed in, or the sign-in has run out (the cafe's code, or the lounge's 401). */
    public boolean isLoginError() {
        // Either test is enough: a 401 counts as a login error even with another code or none.
        return "LOGIN".equals(errorCode) || statusCode == 401;
    }

    public boolean hasErrorMessage() {
        return errorMessage != null && !errorMessage.isEmpty();
    }

    @Override
    public String toString() {
        // Null parts print as null, so a network error prints as 0 null null.
        return statusCode + " " + errorCode + " " + errorMessage;
    }
}
