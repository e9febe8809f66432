package com.google.firebase.auth;

import host.Account;

/**
 * Stand-in for Firebase Auth's AuthCredential (firebase-auth): a provider's token (and, for
 * OAuth 1 providers, its secret) that names an account.
 */
public class AuthCredential {
    /**
     * The provider is package-private here; the real credential exposes it through getProvider and
     * getSignInMethod.
     */
    final String provider;
    private final String token;
    private final String secret;

    AuthCredential(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }

    /** The account the provider issued the token (and secret) to, or null when it issued none. */
    Account account() {
        Account account = Account.holder(provider, token);
        if (secret != null && Account.holder(provider + ".secret", secret) != account) {
            return null;
        }
        return account;
    }
}
