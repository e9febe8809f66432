package com.google.firebase.auth;

/** Stand-in for Firebase Auth's GoogleAuthProvider (firebase-auth). */
public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    /** Only the ID token names the account; the access token is not needed. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken, null);
    }
}
