package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterAuthToken (twitter-core): an OAuth 1 token and its secret. */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    /**
     * Twitter Kit's token also records when it was created, and this one does not.
     */
    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
