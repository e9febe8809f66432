package com.linecorp.linesdk.api;

import android.content.Context;

/** Stand-in for the LINE SDK's LineApiClientBuilder (linesdk): a client for one channel. */
public class LineApiClientBuilder {
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient(channelId);
    }
}
