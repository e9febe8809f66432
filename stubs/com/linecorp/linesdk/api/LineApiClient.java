package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.internal.AccessTokenCache;
import host.Account;

/**
 * Stand-in for the LINE SDK's LineApiClient (linesdk): the LINE API for the session of its
 * channel (AccessTokenCache). Every call fails when nobody is signed in at the channel.
 */
public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /**
     * These calls only read the channel's cached session and reach no server, so they fail only
     * when nobody is signed in. The library's calls go to the LINE server and can also end in a
     * server or network error.
     */
    public LineApiResponse<LineCredential> verifyToken() {
        LineAccessToken token = AccessTokenCache.token(channelId);
        return token == null ? LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR)
                : LineApiResponse.createAsSuccess(new LineCredential(token));
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineAccessToken token = AccessTokenCache.token(channelId);
        return token == null ? LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR)
                : LineApiResponse.createAsSuccess(token);
    }

    public LineApiResponse<LineProfile> getProfile() {
        LineProfile profile = AccessTokenCache.profile(channelId);
        return profile == null ? LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR)
                : LineApiResponse.createAsSuccess(profile);
    }

    public LineApiResponse<?> logout() {
        if (AccessTokenCache.token(channelId) == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
        }
        AccessTokenCache.clear(channelId);
        return LineApiResponse.createAsSuccess(null);
    }

    /** A new access token for the session's user. */
    public LineApiResponse<LineAccessToken> refreshAccessToken() {
        if (AccessTokenCache.token(channelId) == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
        }
        LineProfile profile = AccessTokenCache.profile(channelId);
        LineAccessToken token = new LineAccessToken(Account.token("line", profile.getUserId()));
        AccessTokenCache.save(channelId, token, profile);
        return LineApiResponse.createAsSuccess(token);
    }
}
