package com.google.firebase.auth;

/** Stand-in for Firebase Auth's UserInfo (firebase-auth): a user's entry at one provider. */
public interface UserInfo {
    String getProviderId();
}
