/*
 * Drives Line login, automatic login, logout and access-token refresh through the activity's Line
 * API client, and reports each outcome to native code through the declared native callbacks. The
 * Line calls run on AsyncTask.THREAD_POOL_EXECUTOR, so their callbacks fire on a pool thread, and
 * any toast is posted to the main looper. Every method fetches the activity again from
 * DarkEdenActivity.getContext(). Logout has two stages: customLogout first signs out of Firebase
 * when a Firebase user exists, and then calls logOut.
 */
package com.fenvilia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

import java.util.Arrays;
import java.util.concurrent.Executor;

public class LineSdk {
    /**
     * Casts whatever DarkEdenActivity.getContext() returns; a context of any other type makes this
     * throw ClassCastException.
     */
    public DarkEdenActivity getActivity()
    {
        return (DarkEdenActivity)DarkEdenActivity.getContext();
    }


    //자동로그인
    public void autoLogin()
    {
        // Succeeds only when the stored token verifies. It then reads the current token string,
        // the profile's user id and the channel id resource, and passes user id, token, a provider
        // id string and channel id, in that order, to OnAutoLoginSuccess.
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(() -> {
            String TAG = NativeStrings.get(16085);

            try {
                if (getActivity().m_LineApiClient.verifyToken().isSuccess()) {
                    LineAccessToken auth = getActivity().m_LineApiClient.getCurrentAccessToken().getResponseData();
                    String token = auth.getTokenString();
                    LineProfile profile = getActivity().m_LineApiClient.getProfile().getResponseData();
                    String userId = profile.getUserId();
                    String providerId = NativeStrings.get(16086);
                    String channelId = getActivity().getResources().getString(R.string.line_channel_id);
                    OnAutoLoginSuccess(userId, token, providerId, channelId);

                    // After a successful automatic login, unconsumed purchases are checked when
                    // the activity holds an in-app object.
                    if (getActivity().m_googleInApp != null)
                    {
                        getActivity().m_googleInApp.checkNoConsumeItem();
                    }
                } else {
                    Dlog.d(TAG, NativeStrings.get(16087));

                    // A token that fails verification and any thrown exception both end in
                    // OnAutoLoginFail, so native code sees a single failure callback.
                    OnAutoLoginFail();
                }
            } catch (Exception e) {
                e.printStackTrace();

                Dlog.d(TAG, NativeStrings.get(16088));

                OnAutoLoginFail();
            }
        });
    }


    ///라인 로그인
    public void lineLogin()
    {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(() -> {
            //라인 로그인 인터페이스

            try {
                // Requests only the PROFILE scope. The login screen's result returns to the
                // activity under RC_SIGN_IN_LINE through startActivityForResult, not through a
                // callback here.
                LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build();

                Intent loginIntent = LineLoginApi.getLoginIntent(getActivity(), getActivity().getResources().getString(R.string.line_channel_id), params);
                getActivity().startActivityForResult(loginIntent, getActivity().RC_SIGN_IN_LINE);

            } catch (Exception e) {
                e.printStackTrace();
                // From here, OnLoginFail is reported only when building or launching the intent
                // throws.
                OnLoginFail();
            }
        });
    }

    // [START signout]
    public void customLogout()
    {
        // With a Firebase user present, the Line logout runs only after Firebase sign-out
        // succeeds. A failed Firebase sign-out shows a toast and reports OnLogOutFail without
        // touching Line.
        if(FirebaseAuth.getInstance().getCurrentUser() != null)
        {
            AuthUI.getInstance().signOut(getActivity()).addOnCompleteListener(
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if(task.isSuccessful()){
                                Dlog.d(NativeStrings.get(11412), NativeStrings.get(11413));
                                logOut( false);
                            }
                            else {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.line_logout_fail), Toast.LENGTH_SHORT).show();
                                OnLogOutFail();
                            }
                        }
                    }
            );
        }
        else{
            // With no Firebase user, this goes straight to the Line logout.
            Dlog.d(NativeStrings.get(16083), NativeStrings.get(16084));
            logOut( false);
        }
    }

    //라인 서버로그아웃
    public void logOut(boolean lineOnlyLogOut)
    {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

        executor.execute(() -> {

            String TAG = NativeStrings.get(16089);
            try {
                // lineOnlyLogOut chooses the success callback (OnLogOutOnlySuccess when true) and
                // suppresses the success toast. The failure toast and OnLogOutFail happen whatever
                // the flag.
                if(getActivity().m_LineApiClient.logout().isSuccess()) {
                    // Toast needs a looper thread, so it is posted to the main looper; the zero
                    // delay only queues it there.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!lineOnlyLogOut)
                                Toast.makeText(getActivity(), getActivity().getString(R.string.line_logout_success), Toast.LENGTH_SHORT).show();

                        }
                    }, 0);

                    Dlog.d(TAG, NativeStrings.get(16090));
                    if(!lineOnlyLogOut)
                        OnLogOutSuccess();
                    else
                        OnLogOutOnlySuccess();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.line_logout_fail), Toast.LENGTH_SHORT).show();
                        }
                    }, 0);

                    Dlog.d(TAG, NativeStrings.get(16091));
                    OnLogOutFail();

                }
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.line_logout_fail), Toast.LENGTH_SHORT).show();
                    }
                }, 0);
                e.printStackTrace();
                OnLogOutFail();
            }
        });
    }



    //라인 액세스 토큰 갱신
    public void refreshIdToken()
    {

        Dlog.d(NativeStrings.get(16092), NativeStrings.get(16093));

        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(() -> {
            try
            {
                //LINE SDK 에서 토큰 재연결
                LineApiResponse<LineAccessToken> response = getActivity().m_LineApiClient.refreshAccessToken();
                LineAccessToken currentToken = response.getResponseData();

                // The refresh counts as successful when response data exists and its string form
                // is non-empty; the token string is then passed to native code. A null body or any
                // exception reports failure instead.
                if (null != currentToken && !currentToken.toString().isEmpty()) {
                    String resultToken = currentToken.getTokenString();
                    OnRefreshTokenConnectSuccess(resultToken);
                }
                else {
                    OnRefreshTokenConnectFail();
                }

            } catch (Exception e) {
                OnRefreshTokenConnectFail();
            }
        });
    }

    /**
     * The values are filled by position: autoLogin passes user id, access token, provider id and
     * channel id into these four slots, whatever the parameter names say.
     */
    public native void OnAutoLoginSuccess(String idToken, String email, String displayName, String photoUrl);
    public native void OnLoginSuccess(String idToken, String email, String displayName, String photoUrl);
    public native void OnAutoLoginFail();
    public native void OnLoginFail();
    public native void OnLoginSuccessAnonymousLink(String idToken, String email, String displayName, String photoUrl);
    public native void OnLogOutSuccess();
    public native void OnLogOutOnlySuccess();
    public native void OnLogOutFail();
    public native void OnRefreshTokenConnectSuccess(String token);
    public native void OnRefreshTokenConnectFail();
    public native void OnLoginUserInfo(String Userid, String UserName, String status, String desc, String email, String AccessToken
            , String RefreshToken, String ExpiresInfo, String ImitatedBy, String Expires);
}
