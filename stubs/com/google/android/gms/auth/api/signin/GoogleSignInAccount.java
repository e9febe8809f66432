package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's GoogleSignInAccount (play-services-auth): the account the user chose. */
public class GoogleSignInAccount {
    /**
     * Only the ID token is kept; the real account also carries the id, e-mail and name.
     */
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** Null unless the options asked for an ID token. */
    public String getIdToken() {
        return idToken;
    }
}
