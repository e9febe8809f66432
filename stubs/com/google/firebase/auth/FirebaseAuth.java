package com.google.firebase.auth;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import host.Account;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Firebase Authentication (firebase-auth), which is not rebuilt. It keeps the users
 * of the application: one per account and provider, found from a credential's token, which must be
 * one that the provider's stand-in issued for an account of the run's settings (see host.Account
 * for the settings keys: the account, how a sign-in ends, the session kept from an earlier run).
 * Tasks complete at once; their listeners and the auth-state listeners run on the main looper.
 */
public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final Application application;
    /** Users by provider id and account id ("google.com/player"), custom uid ("custom/uid"). */
    final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;
    private int anonymousSerial;

    private FirebaseAuth(Application application) {
        this.application = application;
    }

    /** One instance per application, as the real one is one per app process. */
    public static synchronized FirebaseAuth getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
            instance.restoreSession();
        }
        return instance;
    }

    /** The user who was signed in when the run started (setting account.session). */
    private void restoreSession() {
        for (String service : Account.sessions()) {
            if (service.equals("anonymous")) {
                currentUser = newAnonymousUser(Account.current());
            } else if (!service.equals("line")) {
                currentUser = userFor(service, Account.current());
            }
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * This stub has no removeAuthStateListener, so a listener stays registered for the instance's
     * life; the real API can remove it.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Account account = credential.account();
        if (account == null) {
            return failed(new FirebaseAuthException("The supplied auth credential is malformed or has expired."));
        }
        return signedIn(userFor(credential.provider, account));
    }

    public Task<AuthResult> signInAnonymously() {
        if ("fail".equals(Account.result())) {
            return failed(new FirebaseAuthException("A network error has occurred."));
        }
        FirebaseUser user = getCurrentUser();
        // an anonymous user who is signed in stays the same user
        return signedIn(user != null && user.isAnonymous() ? user : newAnonymousUser(Account.current()));
    }

    /** The token is a JWT from the game's server whose payload names the user: claim "uid". */
    public Task<AuthResult> signInWithCustomToken(String token) {
        // Only the payload is decoded. Neither the signature nor the expiry is checked, while
        // Firebase rejects custom tokens not signed for the project.
        String uid = customTokenUid(token);
        if (uid == null || "fail".equals(Account.result())) {
            return failed(new FirebaseAuthException("The custom token format is incorrect. Please check the documentation."));
        }
        FirebaseUser user;
        synchronized (this) {
            user = users.get("custom/" + uid);
            if (user == null) {
                user = new FirebaseUser(this, uid, null, null, null);
                users.put("custom/" + uid, user);
            }
        }
        return signedIn(user);
    }

    /** The provider's own sign-in page (Apple and other OAuth providers), ended as account.result says. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        // No sign-in page opens and the activity is ignored; the task completes at once with the
        // outcome that Account.result() names.
        switch (Account.result()) {
            case "cancel":
                return failed(new FirebaseAuthException("The web operation was canceled by the user."));
            case "fail":
                return failed(new FirebaseAuthException("An internal error has occurred."));
            default:
                return signedIn(userFor(provider.getProviderId(), Account.current()));
        }
    }

    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
            source.setException(new FirebaseAuthException("There is no user signed in."));
            return source.getTask();
        }
        return user.getIdToken(forceRefresh);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    /** The user of that account at that provider, made on its first sign-in. */
    synchronized FirebaseUser userFor(String provider, Account account) {
        String key = provider + "/" + account.id;
        FirebaseUser user = users.get(key);
        if (user == null) {
            // The uid is derived from the account, so it is the same on every run. Users are kept
            // only in this instance's map. Real Firebase assigns random uids and keeps users on
            // its servers.
            user = new FirebaseUser(this, account.subject("firebase/" + provider).substring(0, 28),
                    account.email, account.name, account.photo);
            user.providers.add(provider);
            users.put(key, user);
        }
        return user;
    }

    private synchronized FirebaseUser newAnonymousUser(Account account) {
        return new FirebaseUser(this, Account.digest("anonymous/" + account.id + "/" + (++anonymousSerial)).substring(0, 28),
                null, null, null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        setCurrentUser(user);
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult(user));
        return source.getTask();
    }

    private static Task<AuthResult> failed(Exception e) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    void setCurrentUser(FirebaseUser user) {
        List<AuthStateListener> notified;
        synchronized (this) {
            if (currentUser == user) {
                return;
            }
            currentUser = user;
            notified = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : notified) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
        }
    }

    private static String customTokenUid(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), "UTF-8"));
            String uid = payload.optString("uid", "");
            return uid.isEmpty() ? null : uid;
        } catch (IllegalArgumentException | JSONException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
