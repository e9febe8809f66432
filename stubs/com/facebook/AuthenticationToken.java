package com.facebook;

/**
 * Stand-in for the Facebook SDK's AuthenticationToken (facebook-core): the OpenID token of a login
 * that asked for it. The logins here ask only for read permissions, so their results carry none.
 */
public final class AuthenticationToken {
    private final String token;

    public AuthenticationToken(String token) {
        // Unchecked here; the SDK validates the token against a nonce.
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
