package com.naver.plug.cafe.login;

import android.content.Context;
import android.content.DialogInterface;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.login.LoginUserManager;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import host.Settings;

/**
 * Stand-in for the community sign-in service. The cafe flavour signs in the member that the run's
 * setting "cafe.member" names (none when it is unset or empty); the lounge flavour signs in through
 * the lounge API (the stand-in server's member). Log out holds until the next sign-in.
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    private String member;

    public static LoginHelper getInstance() {
        return instance;
    }

    public boolean isLogin(Context context) {
        return GlinkSdk.isPlug() ? LoginUserManager.isLoggedIn() : member != null;
    }

    /** The member signed in, null when none is. */
    public String getMemberId() {
        return member;
    }

    public boolean isNeedRefreshToken(Context context) {
        return false;
    }

    /** Signs the member in and tells the listener whether one is. */
    public void login(Context context, final Glink.OnLoggedInListener listener) {
        if (GlinkSdk.isPlug()) {
            MootProfileRequests.signIn(response -> {
                LoginUserManager.setUserNo(response.data.userNo);
                if (listener != null) {
                    listener.onLoggedIn(true);
                }
            }, error -> {
                if (listener != null) {
                    listener.onLoggedIn(false);
                }
            });
            return;
        }
        member = Settings.get("cafe.member", "");
        member = member.isEmpty() ? null : member;
        if (listener != null) {
            listener.onLoggedIn(member != null);
        }
    }

    public void logout(Context context) {
        member = null;
        LoginUserManager.setUserNo(0);
    }

    public Builder builder(Context context, Glink.OnLoggedInListener listener) {
        return new Builder(context, listener);
    }

    /** The sign-in: start() signs in at once, show() asks first with the message. */
    public class Builder {
        private final Context context;
        private final Glink.OnLoggedInListener listener;
        private String message;
        private AlertDialogFragmentView.DialogListener dialogListener;
        private boolean cancelable = true;

        Builder(Context context, Glink.OnLoggedInListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setMessage(String message, AlertDialogFragmentView.DialogListener dialogListener) {
            this.message = message;
            this.dialogListener = dialogListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void start() {
            login(context, listener);
        }

        /** Asks with the message; the sign-in starts when it is confirmed. */
        public void show() {
            AlertDialogFragmentView.confirm(context, message).setListener(new AlertDialogFragmentView.DialogListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogListener != null) {
                        dialogListener.onClick(dialog, which);
                    }
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        start();
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (dialogListener != null) {
                        dialogListener.onCancel(dialog);
                    }
                }
            }).setCancelable(cancelable).show();
        }
    }
}
