package com.twitter.sdk.android.core;

import android.content.Context;

/** Stand-in for Twitter Kit's TwitterConfig (twitter-core): what Twitter.initialize sets up. */
public class TwitterConfig {
    final DefaultLogger logger;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    private TwitterConfig(DefaultLogger logger, TwitterAuthConfig authConfig, boolean debug) {
        this.logger = logger;
        this.authConfig = authConfig;
        this.debug = debug;
    }

    public static class Builder {
        private DefaultLogger logger = new DefaultLogger(android.util.Log.INFO);
        private TwitterAuthConfig authConfig;
        private boolean debug;

        /**
         * The context is ignored here, unlike Twitter Kit, whose builder throws
         * IllegalArgumentException on a null context and keeps the application context.
         */
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(logger, authConfig, debug);
        }
    }
}
