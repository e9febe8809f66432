package com.google.firebase.auth;

import java.util.List;

/**
 * Stand-in for Firebase Auth's OAuthProvider (firebase-auth): a provider signed in through its own
 * web page (FirebaseAuth.startActivityForSignInWithProvider). The page is not shown, so the scopes
 * and page parameters asked for change nothing.
 */
public class OAuthProvider {
    private final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public String getProviderId() {
        return providerId;
    }

    public static class Builder {
        private final String providerId;

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes) {
            return this;
        }

        public Builder addCustomParameter(String name, String value) {
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
