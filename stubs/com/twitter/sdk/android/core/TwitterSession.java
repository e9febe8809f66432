package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterSession (twitter-core): a signed-in user's token. */
public class TwitterSession {
    private final TwitterAuthToken authToken;

    /**
     * Only the token is kept here, while Twitter Kit's session also takes the user's id and name.
     */
    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
