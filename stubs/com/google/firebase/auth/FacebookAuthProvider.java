/*
 * Credentials are plain AuthCredential here, not the library's FacebookAuthCredential subclass.
 */
package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FacebookAuthProvider (firebase-auth). */
public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken, null);
    }
}
