package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterException (twitter-core). */
public class TwitterException extends RuntimeException {
    /**
     * There is only a message constructor here, while Twitter Kit's exception also takes a cause.
     */
    public TwitterException(String message) {
        super(message);
    }
}
