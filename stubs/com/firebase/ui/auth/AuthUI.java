package com.firebase.ui.auth;

import android.content.Context;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;

/**
 * Stand-in for FirebaseUI's AuthUI (firebase-ui-auth): signs the user out of Firebase and of the
 * Facebook login. Signing out with nobody signed in fails.
 */
public class AuthUI {
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public Task<Void> signOut(Context context) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            source.setException(new FirebaseAuthException("There is no user signed in."));
            return source.getTask();
        }
        // Only Facebook and Firebase are signed out here; FirebaseUI also signs out of Google
        // sign-in.
        LoginManager.getInstance().logOut();
        auth.signOut();
        source.setResult(null);
        return source.getTask();
    }
}
