package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineCredential (linesdk): the access token of a LINE session. */
public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
