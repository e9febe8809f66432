package com.naver.plug.cafe.login;

import android.content.Context;

import com.naver.glink.android.sdk.Glink;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import host.Settings;

/**
 * Stand-in for the community sign-in service: signs in the member that the run's setting
 * "cafe.member" names (none when it is unset or empty); log out holds until the next sign-in.
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    private String member;

    public static LoginHelper getInstance() {
        return instance;
    }

    public boolean isLogin(Context context) {
        return member != null;
    }

    /** The member signed in, null when none is. */
    public String getMemberId() {
        return member;
    }

    public boolean isNeedRefreshToken(Context context) {
        return false;
    }

    /** Signs in the member of the run's settings and tells the listener whether one is. */
    public void login(Context context, Glink.OnLoggedInListener listener) {
        member = Settings.get("cafe.member", "");
        member = member.isEmpty() ? null : member;
        if (listener != null) {
            listener.onLoggedIn(member != null);
        }
    }

    public void logout(Context context) {
        member = null;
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
            return this;
        }

        public void start() {
            login(context, listener);
        }

        public void show() {
            AlertDialogFragmentView.create(context, message).setListener(new AlertDialogFragmentView.DialogListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    if (dialogListener != null) {
                        dialogListener.onClick(dialog, which);
                    }
                    start();
                }
            }).show();
        }
    }
}
