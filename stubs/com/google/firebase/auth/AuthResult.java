package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult (firebase-auth): the user a sign-in or link ended with. */
public class AuthResult {
    /**
     * Only the user is kept; the real result also offers additional user info and a credential.
     */
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
