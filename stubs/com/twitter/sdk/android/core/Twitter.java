package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's Twitter (twitter-core): the kit's configuration, set once by initialize. */
public class Twitter {
    private static Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    /**
     * Each call replaces the configuration here, unlike Twitter Kit, where later calls keep the
     * first.
     */
    public static synchronized void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    public static synchronized Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.authConfig;
    }

    /** Logs only in debug mode. */
    public static void log(String tag, String text) {
        Twitter twitter = getInstance();
        if (twitter.config.debug) {
            twitter.config.logger.d(tag, text);
        }
    }
}
