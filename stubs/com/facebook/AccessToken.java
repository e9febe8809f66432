package com.facebook;

/** Stand-in for the Facebook SDK's AccessToken (facebook-core): the token of a Facebook login and its user. */
public final class AccessToken {
    private final String token;
    private final String userId;

    /**
     * The SDK's constructor also takes the app id, permissions and dates.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    /** The token itself is not shown. */
    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
