package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth): why a task failed. */
public class FirebaseAuthException extends Exception {
    /**
     * Takes only a message. The library's FirebaseAuthException also takes an error code, which
     * getErrorCode reads back.
     */
    public FirebaseAuthException(String message) {
        super(message);
    }
}
