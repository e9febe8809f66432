package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust 4.x's AdjustConfig: the app token and environment a session starts with. */
public class AdjustConfig {
    final String appToken;
    final String environment;

    /**
     * The context is ignored here, while the real config keeps it for the SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /** The secret signs the real SDK's packages; nothing is sent from here. */
    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }

    /** The stand-in's only output is its record of events, at any level. */
    public void setLogLevel(LogLevel logLevel) {
    }
}
