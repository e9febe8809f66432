/*
 * Connects Firebase Authentication and several sign-in SDKs (Google Sign-In, Facebook login, a
 * Twitter auth client, an OAuth provider flow, anonymous and custom-token sign-in) to native code,
 * reporting every outcome through the native On* methods. Most login paths build a provider
 * credential, sign in to Firebase, then call refreshIdToken with SIGN_IN_REFRESH_SIGN_IN, which
 * force-fetches an ID token into m_id_token and sends the user info followed by uid, token and
 * provider. All results arrive later on task or SDK callbacks, so m_id_token, m_access_token and
 * the two Facebook CallbackManager fields are shared state written asynchronously. Google flows
 * only launch an activity for result; firebaseAuthWithGoogle and linkGoogle take the account that
 * comes back. Linking flows attach a new credential to the current user through LinkCredential
 * instead of signing in again.
 */
package com.fenvilia;

import android.content.Intent;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.fenvilia.darkeden.DarkEdenActivity;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FireBaseSdk {
    /**
     * Task ids for refreshIdToken; each picks which native callbacks report the refresh result,
     * and they are constant variables, so they can serve as switch case labels.
     */
    public final int SIGN_IN_REFRESH_START = 0;
    public final int SIGN_IN_REFRESH_SIGN_IN = 1;
    public final int SIGN_IN_REFRESH_REFRESH_CONNECT = 2;
    /**
     * Rebuilt on every Google flow, so it always reflects the options of the most recent
     * googleLogin or anonymousSigninGoogle call.
     */
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds the Facebook login callback manager only while a login is pending; each of its
     * callbacks sets it back to null.
     */
    public CallbackManager mCallbackManager = null;
    /**
     * Separate callback manager for the Facebook linking flow, kept apart from mCallbackManager so
     * a link and a login keep separate managers; also cleared when the link callback fires.
     */
    public CallbackManager mCallbackManagerLink = null;
    /**
     * Written by getAccessToken's listener; it holds the fetched token on success and a fixed
     * NativeStrings entry on failure.
     */
    public String m_access_token;
    /**
     * Written by refreshIdToken and getIdToken listeners; AutoLoginResult and reAuthenticate
     * compare it against a NativeStrings entry to decide whether a usable token is present.
     */
    public String m_id_token;

    /**
     * Both ids are read from resources when the instance is constructed, so
     * DarkEdenActivity.getContext() must already return a live context at that moment.
     */
    public String GOOGLE_ID = com.fenvilia.darkeden.DarkEdenActivity.getContext().getResources().getString(R.string.default_web_client_id);
    public String FACEBOOK_ID = com.fenvilia.darkeden.DarkEdenActivity.getContext().getResources().getString(R.string.facebook_app_id);

    /**
     * Casts the shared static context, so a context that is not a DarkEdenActivity throws
     * ClassCastException here rather than at the caller.
     */
    public DarkEdenActivity getActivity() { return (DarkEdenActivity)DarkEdenActivity.getContext(); }
    //공통
    public void AutoLoginResult() {
        // Reports the auto-login outcome: it fails when there is no Firebase user or m_id_token
        // equals a NativeStrings entry, otherwise sends the stored user info, then success with
        // uid, token and provider, then checks for unconsumed purchases.
        final String TAG = NativeStrings.get(30991);
        Dlog.d(TAG, NativeStrings.get(30992));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null || NativeStrings.get(30993).equals(m_id_token)) {
            Dlog.d(TAG, NativeStrings.get(30996));
            OnAutoLoginFail();
            return;
        }

        // emptyCheck runs before the fields are read, and OnLoginUserInfo is sent before
        // OnAutoLoginSuccess, so native code receives the profile before it is told the login
        // succeeded.
        getActivity().m_userInrfo.emptyCheck();
        OnLoginUserInfo(
                getActivity().m_userInrfo.market,
                getActivity().m_userInrfo.provider,
                getActivity().m_userInrfo.email,
                getActivity().m_userInrfo.nickName,
                getActivity().m_userInrfo.deviceModel,
                getActivity().m_userInrfo.deviceOS,
                getActivity().m_userInrfo.deviceLanguage,
                getActivity().m_userInrfo.advertisingId,
                getActivity().m_userInrfo.fcmToken);

        Dlog.d(TAG, NativeStrings.get(30994) + user.getUid() + NativeStrings.get(30995) + getProvider());
        OnAutoLoginSuccess( user.getUid(), m_id_token, getProvider());

        // The in-app billing helper may be absent, so the pending-purchase check runs only when it
        // exists.
        if(getActivity().m_googleInApp != null){
            getActivity().m_googleInApp.checkNoConsumeItem();
        }
    }
    /**
     * Fetches a fresh ID token and routes the result by taskId; for example taskId 1 with no
     * signed-in user calls OnLoginFail at once, while taskId 0 calls AutoLoginResult, which then
     * reports failure because the user is null; a taskId outside 0 to 2 reports nothing.
     */
    public void refreshIdToken(final int taskId) {
        final String TAG = NativeStrings.get(31051);
        Dlog.d(TAG, NativeStrings.get(31050) + taskId);

        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) {
            switch (taskId) {
                case SIGN_IN_REFRESH_SIGN_IN:
                    OnLoginFail();
                    break;
                case SIGN_IN_REFRESH_REFRESH_CONNECT:
                    OnRefreshTokenConnectFail();
                    break;
                case SIGN_IN_REFRESH_START:
                    AutoLoginResult();
                    break;
            }
            return;
        }

        // Passing true forces a token refresh from the server instead of returning a cached token;
        // the listener runs later, so the method returns before m_id_token changes.
        user.getIdToken(true).
                addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            m_id_token = task.getResult().getToken();
                        } else {
                            // m_id_token is overwritten on failure as well, so a stale token from
                            // an earlier session never survives a failed refresh.
                            m_id_token = NativeStrings.get(31984);
                        }

                        switch (taskId) {
                            case SIGN_IN_REFRESH_SIGN_IN:
                                // An empty token counts as a failed login even when the task
                                // itself succeeded.
                                if(!m_id_token.isEmpty()) {
                                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                    // The current user is read again because sign-out may have
                                    // happened between the request and this callback.
                                    FirebaseUser user =firebaseAuth.getCurrentUser();
                                    if(user != null) {
                                        getActivity().m_userInrfo.emptyCheck();
                                        OnLoginUserInfo(
                                                getActivity().m_userInrfo.market,
                                                getActivity().m_userInrfo.provider,
                                                getActivity().m_userInrfo.email,
                                                getActivity().m_userInrfo.nickName,
                                                getActivity().m_userInrfo.deviceModel,
                                                getActivity().m_userInrfo.deviceOS,
                                                getActivity().m_userInrfo.deviceLanguage,
                                                getActivity().m_userInrfo.advertisingId,
                                                getActivity().m_userInrfo.fcmToken);
                                        // Sent after OnLoginUserInfo, matching the order used by
                                        // AutoLoginResult.
                                        OnLoginSuccess(
                                        user.getUid(), m_id_token, getProvider());

                                        if(getActivity().m_googleInApp != null){
                                            getActivity().m_googleInApp.checkNoConsumeItem();
                                        }
                                    } else {
                                        OnLoginFail();
                                    }
                                } else {
                                    OnLoginFail();
                                }
                                break;
                            case SIGN_IN_REFRESH_REFRESH_CONNECT:
                                // The connect path only needs the token string, so it skips user
                                // info and passes m_id_token straight to native code.
                                if(!m_id_token.isEmpty()) {
                                    OnRefreshTokenConnectSuccess(m_id_token);
                                }
                                else OnRefreshTokenConnectFail();
                                break;
                            case SIGN_IN_REFRESH_START:
                                // AutoLoginResult then judges success from the m_id_token value
                                // stored just above.
                                AutoLoginResult();
                                break;
                        }
                    }
                });
    }
    public void accountOut() {
        // Signs out through FirebaseUI, which clears the Firebase session together with the
        // provider sessions it manages; only the toast text and the native callback pair differ
        // from logOut.
        AuthUI.getInstance()
                .signOut(getActivity())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.fail_accountOut_ok), Toast.LENGTH_SHORT).show();
                            OnAccountOutSuccess();
                        }
                        else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.logout_error), Toast.LENGTH_SHORT).show();
                            OnAccountOutFail();
                        }
                    }
                });
    }
    public void logOut() {
        AuthUI.getInstance()
                .signOut(getActivity())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.logout_ok), Toast.LENGTH_SHORT).show();
                            OnLogOutSuccess();
                        } else {

                            // -1 means no error code is known; GetCode maps the exception message
                            // to a number, so a message mapped to 17 gives logout_error followed
                            // by the two NativeStrings pieces around 17.
                            int errorCode= -1;
                            if(task.getException() != null && task.getException().getMessage() != null) {
                                errorCode = getActivity().m_firebaseAuthErrorToCode.GetCode(task.getException().getMessage());
                            }
                            if(errorCode != -1) Toast.makeText(getActivity(), getActivity().getString(R.string.logout_error)+NativeStrings.get(32290)+errorCode+NativeStrings.get(32291), Toast.LENGTH_SHORT).show();
                            else Toast.makeText(getActivity(), getActivity().getString(R.string.logout_error), Toast.LENGTH_SHORT).show();

                            OnLogOutFail();
                        }
                    }
                });
    }
    /**
     * Fire-and-forget token fetch: it returns before the token is available, does nothing without
     * a signed-in user, and calls no native callback, so callers must read m_id_token later.
     */
    public void getIdToken(boolean isRefresh) {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) return;

        user.getIdToken(isRefresh).
                addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            m_id_token = task.getResult().getToken();
                        } else {
                            m_id_token = NativeStrings.get(32159);
                        }
                    }
                });
    }
    /**
     * Like getIdToken it only stores the result in m_access_token and reports nothing to native
     * code; the refresh flag is always true.
     */
    public void getAccessToken() {
        FirebaseAuth.getInstance().
                getAccessToken(true).
                addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            m_access_token = task.getResult().getToken();
                        } else {
                            m_access_token = NativeStrings.get(32142);
                        }
                    }
                });
    }
    public void reAuthenticate() {
        // Re-authenticates the current user with a Google credential built from the last signed-in
        // Google account; only the completion is logged, so native code is never told the outcome.
        final String TAG = NativeStrings.get(31040);
        Dlog.d(TAG, NativeStrings.get(31041));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) {
            Dlog.d(TAG, NativeStrings.get(31042));
            return;
        }

        // A token equal to this NativeStrings entry stops the method before any credential is
        // built.
        if(NativeStrings.get(31043).equals(m_id_token)) {
            Dlog.d(TAG, NativeStrings.get(31044));
            return;
        }

        String provider = user.getProviderId();
        Dlog.d(TAG, NativeStrings.get(31045) + provider);

        AuthCredential credential = null;

        // Profiles are checked in provider-data order; a Google match sets the credential and
        // continues, while either of the two other matched ids ends the loop, so a stopping entry
        // listed before the Google one leaves the credential null.
        for (com.google.firebase.auth.UserInfo profile : user.getProviderData()) {
            if (profile.getProviderId().equals(NativeStrings.get(31046))) {
                break;
            } else if (profile.getProviderId().equals(NativeStrings.get(31047))) {
                // The ID token of the last signed-in Google account is passed here.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
                // The credential is built only when the cached Google account still carries an ID
                // token.
                if (account != null && account.getIdToken() != null)
                    credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                continue;
            } else if (profile.getProviderId().equals(NativeStrings.get(31048))) {
                break;
            }
        }

        // Without a credential the method returns after logging and sends no native callback.
        if(credential == null) {
            Dlog.d(TAG, NativeStrings.get(31049));
            return;
        }

        user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Dlog.d(NativeStrings.get(31641), NativeStrings.get(31642));
                    }
                });
    }

    public void accountDelete() {
        // Deletes the Firebase user, then signs out so the next start shows sign-in; a missing
        // user only shows a toast and returns without a native callback.
        final String TAG = NativeStrings.get(31000);
        Dlog.d(TAG, NativeStrings.get(31001));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) {
            Dlog.d(TAG, NativeStrings.get(31002));
            Toast.makeText(getActivity(), getActivity().getString(R.string.fail_accountDelete_noUser) + NativeStrings.get(31003), Toast.LENGTH_SHORT).show();
            return;
        }

        Dlog.d(TAG, NativeStrings.get(31004) + user.getUid() + NativeStrings.get(31005) + user.getEmail() + NativeStrings.get(31005) + user.getProviderId());

        user.delete()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.success_accountDelete), Toast.LENGTH_SHORT).show();
                            Dlog.d(NativeStrings.get(31582), NativeStrings.get(31583));

                            //Firebase-Auth 유저정보 삭제시 UI Sign In 으로
                            AuthUI.getInstance()
                                    .signOut(getActivity())
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        // OnDeleteSuccess is sent whether or not this sign-out
                                        // task succeeds, because the deletion itself already
                                        // succeeded.
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            OnDeleteSuccess();
                                        }
                                    });
                        }
                        else {
                            // Same error-code mapping as logOut: -1 keeps the plain failure toast,
                            // any other code is appended between two NativeStrings pieces.
                            int errorCode= -1;
                            if(task.getException() != null && task.getException().getMessage() != null) {
                                errorCode = getActivity().m_firebaseAuthErrorToCode.GetCode(task.getException().getMessage());
                            }
                            if(errorCode != -1) Toast.makeText(getActivity(), getActivity().getString(R.string.fail_accountDelete)+NativeStrings.get(31584)+errorCode+NativeStrings.get(31585), Toast.LENGTH_SHORT).show();
                            else Toast.makeText(getActivity(), getActivity().getString(R.string.fail_accountDelete), Toast.LENGTH_SHORT).show();

                            Dlog.d(NativeStrings.get(31582), NativeStrings.get(31586));
                            OnDeleteFail();
                        }
                    }
                });
    }

    //google
    public void googleLogin() {
        //google login
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_ID)
                .requestEmail()
                .build();
        // The options request an ID token for the web client id GOOGLE_ID, which
        // firebaseAuthWithGoogle later exchanges for a Firebase credential.
        mGoogleSignInClient = GoogleSignIn.getClient((DarkEdenActivity)getActivity(), gso);
        Dlog.d(NativeStrings.get(31030), NativeStrings.get(31031));

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Only launches the account picker; the result returns to the activity under
        // RC_SIGN_IN_GOOGLE and must be handed to firebaseAuthWithGoogle.
        getActivity().startActivityForResult(signInIntent, com.fenvilia.darkeden.DarkEdenActivity.RC_SIGN_IN_GOOGLE);
    }


    /**
     * Turns the Google account's ID token into a Firebase credential and signs in; a null account
     * fails at once, since the picker produced no account.
     */
    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        if(acct == null) {
            Dlog.d(NativeStrings.get(31020), NativeStrings.get(31021));
            OnLoginFail();
            return;
        }

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The listener is registered with the activity, so the Tasks API removes it when that
        // activity stops and the callback is not delivered to it.
        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener((DarkEdenActivity)getActivity(), new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Dlog.d(NativeStrings.get(31568), NativeStrings.get(31569));
                            // A successful task with no current user still reports failure, so
                            // refreshIdToken is reached only with a user present.
                            if(FirebaseAuth.getInstance().getCurrentUser() == null)
                                OnLoginFail();
                            else refreshIdToken(SIGN_IN_REFRESH_SIGN_IN);
                        } else {
                            Dlog.d(NativeStrings.get(31568), NativeStrings.get(31570));
                            OnLoginFail();
                        }
                    }
                });
    }

    //facebook login
    public void facebookLogin() {
        // Starts a Facebook login whose callbacks forward the access token to
        // firebaseAuthWithFacebook or report failure, clearing mCallbackManager in every branch.
        final String TAG = NativeStrings.get(31016);
        Dlog.d(TAG, NativeStrings.get(31017));

        // Logging out of Facebook first drops any earlier Facebook session, so each call starts a
        // new login.
        LoginManager.getInstance().logOut();
        mCallbackManager = CallbackManager.Factory.create();

        // Requests the two read permissions given by NativeStrings; the result reaches the
        // callback below only through mCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions((DarkEdenActivity)getActivity(), Arrays.asList(NativeStrings.get(31018), NativeStrings.get(31019)));

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Dlog.d(NativeStrings.get(31503), NativeStrings.get(31502) + loginResult);
                firebaseAuthWithFacebook(loginResult.getAccessToken());
                // Cleared after firebaseAuthWithFacebook returns; that sign-in continues
                // asynchronously and does not need the manager.
                mCallbackManager = null;
            }

            @Override
            public void onCancel() {
                Dlog.d(NativeStrings.get(31498), NativeStrings.get(31499));
                OnLoginFail();
                mCallbackManager = null;
            }

            @Override
            public void onError(FacebookException error) {
                Dlog.d(NativeStrings.get(31501), NativeStrings.get(31500) + error);
                OnLoginFail();
                mCallbackManager = null;
            }
        });
    }

    /**
     * A null access token fails immediately; otherwise the token string becomes a Facebook
     * credential for Firebase sign-in, which ends in refreshIdToken like the Google path.
     */
    public void firebaseAuthWithFacebook(AccessToken token) {
        if(token == null) {
            OnLoginFail();
            return;
        }
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener((DarkEdenActivity)getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Dlog.d(NativeStrings.get(31413), NativeStrings.get(31414));
                            if(FirebaseAuth.getInstance().getCurrentUser() == null)
                                OnLoginFail();
                            else refreshIdToken(SIGN_IN_REFRESH_SIGN_IN);
                        } else {
                            Dlog.d(NativeStrings.get(31413), NativeStrings.get(31415));
                            OnLoginFail();
                        }
                    }
                });
    }

    //guest login
    public void guestLogin() {
        // Anonymous sign-in needs no provider credential; success still goes through
        // refreshIdToken so native code gets a token and a provider value.
        Dlog.d(NativeStrings.get(31032), NativeStrings.get(31033));

        FirebaseAuth.getInstance()
                .signInAnonymously()
                .addOnCompleteListener((DarkEdenActivity)getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            if(FirebaseAuth.getInstance().getCurrentUser() == null)
                                OnLoginFail();
                            else refreshIdToken(SIGN_IN_REFRESH_SIGN_IN);

                        } else {
                            Dlog.d(NativeStrings.get(31844), NativeStrings.get(31845));
                            OnLoginFail();
                        }
                    }
                });
    }

    //Anonymous google
    public void anonymousSigninGoogle() {
        // Same Google options as googleLogin, but signing the client out first clears the
        // previously chosen account, and the separate request code lets the result be routed to
        // linkGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_ID)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient((DarkEdenActivity)getActivity(), gso);
        Dlog.d(NativeStrings.get(31010), NativeStrings.get(31011));

        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        getActivity().startActivityForResult(signInIntent, com.fenvilia.darkeden.DarkEdenActivity.RC_SIGN_IN_ANONYMOUS_GOOGLE);
    }
    /**
     * A null account means the picker was cancelled or failed, which shows a toast and reports a
     * link failure; otherwise the ID token becomes a credential for LinkCredential.
     */
    public void linkGoogle(GoogleSignInAccount acct) {

        if(acct == null) {
            Dlog.d(NativeStrings.get(31037), NativeStrings.get(31038));
            Toast.makeText(getActivity(), getActivity().getString(R.string.fail_anonymousLink_googleCancel)+NativeStrings.get(31039), Toast.LENGTH_SHORT).show();
            OnAnonymousLinkFail();
            return;
        }

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        LinkCredential(credential);
    }

    //Anonymous facebook
    public void anonymousSigninFacebook() {
        // Facebook counterpart of anonymousSigninGoogle: the login result is sent to linkFacebook
        // to attach Facebook to the current user instead of signing in.
        final String TAG = NativeStrings.get(31006);
        Dlog.d(TAG, NativeStrings.get(31007));

        mCallbackManagerLink = CallbackManager.Factory.create();
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions((DarkEdenActivity)getActivity(), Arrays.asList(NativeStrings.get(31008), NativeStrings.get(31009)));

        LoginManager.getInstance().registerCallback(mCallbackManagerLink, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Dlog.d(NativeStrings.get(31629), NativeStrings.get(31630));
                linkFacebook(loginResult.getAccessToken());
                mCallbackManagerLink = null;
            }

            @Override
            public void onCancel() {
                Dlog.d(NativeStrings.get(31625), NativeStrings.get(31626));

                // Cancel and error both show the same toast and report a link failure, clearing
                // mCallbackManagerLink first.
                Toast.makeText(getActivity(), getActivity().getString(R.string.fail_anonymousLink), Toast.LENGTH_SHORT).show();
                mCallbackManagerLink = null;
                OnAnonymousLinkFail();
            }

            @Override
            public void onError(FacebookException error) {
                Dlog.d(NativeStrings.get(31627), NativeStrings.get(31628));

                Toast.makeText(getActivity(), getActivity().getString(R.string.fail_anonymousLink), Toast.LENGTH_SHORT).show();
                mCallbackManagerLink = null;
                OnAnonymousLinkFail();
            }
        });
    }

    /**
     * Mirrors linkGoogle: a null token reports failure with a toast, otherwise a Facebook
     * credential goes to LinkCredential.
     */
    public void linkFacebook(AccessToken token) {
        if(token == null) {
            Dlog.d(NativeStrings.get(31034), NativeStrings.get(31035));
            Toast.makeText(getActivity(), getActivity().getString(R.string.fail_anonymousLink_facebookError)+NativeStrings.get(31036), Toast.LENGTH_SHORT).show();
            OnAnonymousLinkFail();
            return;
        }

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        LinkCredential(credential);
    }

    /**
     * Attaches the credential to the current Firebase user, keeping its uid; a null credential
     * fails before any network call.
     */
    public void LinkCredential(final AuthCredential credential) {
        final String TAG = NativeStrings.get(30997);
        if(credential == null) {
            Dlog.d(TAG, NativeStrings.get(30998));
            Toast.makeText(getActivity(), NativeStrings.get(30999), Toast.LENGTH_SHORT).show();
            OnAnonymousLinkFail();
            return;
        }

        // The current user is used directly, so this expects a signed-in user, normally the guest
        // created by guestLogin.
        FirebaseAuth.getInstance()
                .getCurrentUser()
                .linkWithCredential(credential)
                .addOnCompleteListener((DarkEdenActivity)getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if(task.isSuccessful()) {
                            Dlog.d(NativeStrings.get(31911), NativeStrings.get(31912));

                            AuthResult result = task.getResult();
                            FirebaseUser user = result.getUser();
                            // On success the provider is read again via getProvider, so native
                            // code receives the provider that now applies after linking; a null
                            // user here sends no callback.
                            if(user != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.success_anonymousLink), Toast.LENGTH_SHORT).show();
                                Dlog.d(NativeStrings.get(31911), NativeStrings.get(31913) + getProvider());
                                OnAnonymousLinkSuccess(getProvider());
                            }
                        } else {
                            // The raw message is mapped to a code first and then, if it equals one
                            // NativeStrings entry, replaced with the localized duplicate-account
                            // text shown in the toast.
                            String err = task.getException().getMessage();
                            int errorCode = getActivity().m_firebaseAuthErrorToCode.GetCode(err);
                            if(err.equals(NativeStrings.get(31914))) {
                                err = getActivity().getString(R.string.fb_anonymous_duplicated);
                            }

                            Dlog.w(NativeStrings.get(31911), NativeStrings.get(31915) + errorCode + task.getException().getMessage());
                            // With a known code the toast reads fail_anonymousLink, separator,
                            // message and the code between two pieces; without one only the
                            // message is appended.
                            if(errorCode != -1) Toast.makeText(getActivity(), getActivity().getString(R.string.fail_anonymousLink) + NativeStrings.get(31916) + err + NativeStrings.get(31917) + errorCode + NativeStrings.get(31918), Toast.LENGTH_LONG).show();
                            else Toast.makeText(getActivity(), getActivity().getString(R.string.fail_anonymousLink) + NativeStrings.get(31916) + err, Toast.LENGTH_LONG).show();
                            OnAnonymousLinkFail();
                        }
                    }
                });
    }


    //로그인타입
    public String getProvider() {
        // Returns a provider label: one NativeStrings value when no user exists, another when the
        // uid begins with a given prefix (indexOf equal to 0), else the first profile whose id
        // matches one of five values, with 31025 as the fallback.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) return NativeStrings.get(31022);
        if(user.getUid().indexOf(NativeStrings.get(31023))==0) return NativeStrings.get(31024);
        // Each profile is tested against all five ids before the next profile is read, so the
        // earliest matching profile in provider-data order wins, not the first id in this list.
        for (com.google.firebase.auth.UserInfo profile : user.getProviderData()) {
            if(profile.getProviderId().equals(NativeStrings.get(31026))) return profile.getProviderId();
            if(profile.getProviderId().equals(NativeStrings.get(31027))) return profile.getProviderId();
            if(profile.getProviderId().equals(NativeStrings.get(31028))) return profile.getProviderId();
            if(profile.getProviderId().equals(NativeStrings.get(31029))) return profile.getProviderId();
            if(profile.getProviderId().equals(NativeStrings.get(31025))) return profile.getProviderId();
        }
        return NativeStrings.get(31025);
    }

    //twitterLogin
    public void twitterLogin() {
        // Uses the activity's Twitter auth client; when it is null the method only logs and
        // returns, so native code gets no failure callback from this path.
        final String TAG = NativeStrings.get(31052);
        Dlog.d(TAG, NativeStrings.get(31053));
        if(getActivity().mTwitterAuthClient==null) {
            Dlog.d(TAG, NativeStrings.get(31054));
            return;
        } else Dlog.d(TAG, NativeStrings.get(31055) + getActivity().mTwitterAuthClient);

        getActivity().mTwitterAuthClient.authorize((DarkEdenActivity)getActivity(), new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                Dlog.d(NativeStrings.get(31873), NativeStrings.get(31874));
                signInToFirebaseWithTwitterSession(twitterSessionResult.data);
            }

            @Override
            public void failure(TwitterException e) {
                Dlog.d(NativeStrings.get(31872), NativeStrings.get(31871) + e+e.getMessage());
                OnLoginFail();
            }
        });
    }
    /**
     * Builds a Firebase credential from the session's token and secret; the cast assumes the
     * session holds a TwitterAuthToken.
     */
    private void signInToFirebaseWithTwitterSession(TwitterSession session) {
        // token and secret values are not written to the log
        String msg = NativeStrings.get(30988) + NativeStrings.get(30989);
        Dlog.d(NativeStrings.get(30990), msg);

        AuthCredential credential = TwitterAuthProvider.getCredential(((TwitterAuthToken)session.getAuthToken()).token,
                ((TwitterAuthToken)session.getAuthToken()).secret);

        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener((DarkEdenActivity)getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Dlog.d(NativeStrings.get(31974), NativeStrings.get(31975));
                            // No current-user check is needed here because refreshIdToken itself
                            // reports OnLoginFail when the user is null.
                            refreshIdToken(SIGN_IN_REFRESH_SIGN_IN);
                        } else {
                            Dlog.d(NativeStrings.get(31974), NativeStrings.get(31976) + task.getException());
                            // The full exception text is shown to the player in the toast, unlike
                            // the other flows.
                            Toast.makeText(getActivity(), task.getException().toString(), Toast.LENGTH_LONG).show();
                            OnLoginFail();
                        }
                    }
                });
    }

    /**
     * Signs in with id used as a Firebase custom token and reports only the custom-login
     * callbacks; it neither fetches an ID token nor sends user info.
     */
    public void firebaseCustomLogin(String id) {
        FirebaseAuth.getInstance()
                .signInWithCustomToken(id)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            if(FirebaseAuth.getInstance().getCurrentUser() == null)
                                OnFirebaseCustomLoginFail();
                            else OnFirebaseCustomLoginSuccess();
                            return;
                        }
                        OnFirebaseCustomLoginFail();
                    }
                });
    }

    public void appleLogin() {
        // Kept as a separate entry point that simply runs the OAuth provider flow.
        appleLoginFlow();
    }

    public void appleLoginFlow(){
        // curLang and lang below read the same default locale language; one is only logged, the
        // other is sent to the provider.
        String curLang = Locale.getDefault().getLanguage();
        Dlog.d(NativeStrings.get(31013), NativeStrings.get(31012) + curLang);
        OAuthProvider.Builder provider = OAuthProvider.newBuilder(NativeStrings.get(31014));

        // Double-brace initialization creates an anonymous ArrayList subclass holding the two
        // requested scopes.
        List<String> scopes =
                new ArrayList<String>() {
                    {
                        add(NativeStrings.get(35583));
                        add(NativeStrings.get(35584));
                    }
                };

        provider.setScopes(scopes);
        String lang = Locale.getDefault().getLanguage();
        // The custom parameter passes the device language to the provider's sign-in page.
        provider.addCustomParameter(NativeStrings.get(31015), lang);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // startActivityForSignInWithProvider opens the provider's web sign-in flow from the
        // activity; success and failure come back on the listeners below.
        firebaseAuth
                .startActivityForSignInWithProvider(getActivity(), provider.build())
                .addOnSuccessListener(
                        new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                Dlog.d(NativeStrings.get(35734), NativeStrings.get(35733) + authResult.getUser());
                                FirebaseUser user = authResult.getUser();
                                // A result without a user is treated as a failed login before any
                                // token refresh.
                                if(user == null) {
                                    OnLoginFail();
                                    return;
                                }
                                Dlog.d(NativeStrings.get(35734), NativeStrings.get(35735) + user);
                                refreshIdToken(SIGN_IN_REFRESH_SIGN_IN);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Dlog.d(NativeStrings.get(35503), NativeStrings.get(35504));
                                OnLoginFail();
                            }
                        });
    }

    /**
     * Native methods implemented in the loaded native library; a successful login sends
     * OnLoginUserInfo then OnLoginSuccess, while every failed login path sends OnLoginFail.
     */
    public native void OnLoginSuccess(String uid, String idToken, String provider);
    public native void OnLoginFail();
    public native void OnLoginUserInfo(String market, String provider, String email, String nickName, String deviceModel, String deviceOS, String deviceLanguage, String advertisingId, String fcmToken);

    /**
     * Auto-login results come only from AutoLoginResult, reached directly or through
     * refreshIdToken with SIGN_IN_REFRESH_START.
     */
    public native void OnAutoLoginSuccess(String uid, String idToken, String provider);
    public native void OnAutoLoginFail();
    /**
     * Each remaining pair reports one operation: account deletion, log out, account out, linking
     * and token refresh for reconnecting.
     */
    public native void OnDeleteSuccess();
    public native void OnDeleteFail();
    public native void OnLogOutSuccess();
    public native void OnLogOutFail();
    public native void OnAccountOutSuccess();
    public native void OnAccountOutFail();
    public native void OnAnonymousLinkSuccess(String type);
    public native void OnAnonymousLinkFail();
    public native void OnRefreshTokenConnectSuccess(String idToken);
    public native void OnRefreshTokenConnectFail();

    /**
     * Used only by firebaseCustomLogin, separate from the normal login callbacks.
     */
    public native void OnFirebaseCustomLoginSuccess();
    public native void OnFirebaseCustomLoginFail();

}
