package com.linecorp.linesdk.internal;

import android.app.ActivityThread;
import android.app.Application;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;
import host.Account;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LINE SDK's store of sessions (linesdk): the access token and profile of the
 * user signed in at each LINE channel, kept for the application. When setting account.session
 * names {@code line}, the account of the run's settings (host.Account) is signed in at every
 * channel when the run starts.
 */
public final class AccessTokenCache {
    private static Application application;
    /**
     * Sessions live only in memory and are dropped when the application changes. The library's
     * cache keeps tokens in shared preferences, so they outlast the process.
     */
    private static final Map<String, LineAccessToken> tokens = new HashMap<>();
    private static final Map<String, LineProfile> profiles = new HashMap<>();
    private static final Map<String, Boolean> started = new HashMap<>();

    private AccessTokenCache() {}

    /** The profile of the account at LINE: user id "U" and 32 hex digits made from the account. */
    public static LineProfile profile(Account account) {
        return new LineProfile("U" + account.subject("line"), account.name);
    }

    public static synchronized void save(String channelId, LineAccessToken token, LineProfile profile) {
        start(channelId);
        tokens.put(channelId, token);
        profiles.put(channelId, profile);
    }

    public static synchronized LineAccessToken token(String channelId) {
        start(channelId);
        return tokens.get(channelId);
    }

    public static synchronized LineProfile profile(String channelId) {
        start(channelId);
        return profiles.get(channelId);
    }

    public static synchronized void clear(String channelId) {
        start(channelId);
        tokens.remove(channelId);
        profiles.remove(channelId);
    }

    /** The channel's session as the run starts with it, once per application. */
    private static void start(String channelId) {
        Application current = ActivityThread.currentApplication();
        if (application != current) {
            application = current;
            tokens.clear();
            profiles.clear();
            started.clear();
        }
        if (started.put(channelId, true) == null && Account.sessions().contains("line")) {
            LineProfile profile = profile(Account.current());
            tokens.put(channelId, new LineAccessToken(Account.token("line", profile.getUserId())));
            profiles.put(channelId, profile);
        }
    }
}
