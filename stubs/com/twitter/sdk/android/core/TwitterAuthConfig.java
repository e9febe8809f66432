package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterAuthConfig (twitter-core): the app's consumer key and secret. */
public class TwitterAuthConfig {
    /** The request code of the authorization screen at the activity. */
    private static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String consumerKey;
    private final String consumerSecret;

    /**
     * A null key or secret is kept here, unlike Twitter Kit, whose constructor throws
     * IllegalArgumentException for either.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public int getRequestCode() {
        return DEFAULT_AUTH_REQUEST_CODE;
    }
}
