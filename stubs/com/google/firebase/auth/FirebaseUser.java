package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import host.Account;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Auth's FirebaseUser (firebase-auth): a user that the FirebaseAuth stand-in
 * keeps, with the profile of the account it was made from and the providers linked to it.
 */
public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String displayName;
    private String photoUrl;
    final List<String> providers = new ArrayList<>();
    private String idToken;
    private boolean deleted;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, String photoUrl) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /**
     * Package-private here, and true only when the user has no linked provider and no entry in
     * auth.users. The library's isAnonymous is public.
     */
    boolean isAnonymous() {
        return providers.isEmpty() && !auth.users.containsValue(this);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** The Firebase entry, then one for each provider linked to the user. */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(this);
        synchronized (auth) {
            for (String provider : providers) {
                // Each linked provider's entry carries only its provider id. The library's entries
                // also give that provider's uid, email, name and photo.
                data.add(() -> provider);
            }
        }
        return data;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        synchronized (auth) {
            if (deleted) {
                source.setException(new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted."));
            } else {
                // The token is kept until forceRefresh asks for a new one. The library also gets a
                // new token once the cached one has expired.
                if (forceRefresh || idToken == null) {
                    idToken = Account.token("firebase", uid);
                }
                source.setResult(new GetTokenResult(idToken));
            }
        }
        return source.getTask();
    }

    /** Succeeds for a credential of an account that signs in as this user. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Account account = credential.account();
        synchronized (auth) {
            if (account != null && auth.users.get(credential.provider + "/" + account.id) == this && !deleted) {
                source.setResult(null);
            } else {
                source.setException(new FirebaseAuthException("The supplied credentials do not correspond to the previously signed in user."));
            }
        }
        return source.getTask();
    }

    /** Deletes the user; a deleted user who was signed in is signed out. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (auth) {
            if (deleted) {
                source.setException(new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted."));
                return source.getTask();
            }
            // No recent sign-in is needed here. The library fails with
            // FirebaseAuthRecentLoginRequiredException when the user last signed in too long ago.
            deleted = true;
            auth.users.values().removeIf(user -> user == this);
        }
        if (auth.getCurrentUser() == this) {
            auth.signOut();
        }
        source.setResult(null);
        return source.getTask();
    }

    /** Links the credential's account to this user; the uid stays the same. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Account account = credential.account();
        synchronized (auth) {
            String key = account == null ? null : credential.provider + "/" + account.id;
            if (account == null || deleted) {
                source.setException(new FirebaseAuthException("The supplied auth credential is malformed or has expired."));
            } else if (providers.contains(credential.provider)) {
                source.setException(new FirebaseAuthException("User has already been linked to the given provider."));
            } else if (auth.users.containsKey(key)) {
                source.setException(new FirebaseAuthException("This credential is already associated with a different user account."));
            } else {
                providers.add(credential.provider);
                auth.users.put(key, this);
                if (email == null) {
                    email = account.email;
                }
                if (displayName == null) {
                    displayName = account.name;
                }
                if (photoUrl == null) {
                    photoUrl = account.photo;
                }
                source.setResult(new AuthResult(this));
            }
        }
        return source.getTask();
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + ", providers=" + providers + "}";
    }
}
