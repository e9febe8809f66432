package com.naver.plug.cafe.login;

import android.content.Context;
import android.content.DialogInterface;

import com.naver.glink.android.sdk.Glink;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.login.LoginUserManager;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

/**
 * The member's sign-in to the community: whether someone is signed in, sign-out, and the prompt
 * that asks to sign in (a message to confirm first, or the sign-in at once).
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    public boolean isLogin(Context context) {
        return LoginUserManager.isLoggedIn();
    }

    public void logout(Context context) {
        LoginUserManager.setUserNo(0);
    }

    public Builder builder(Context context, Glink.OnLoggedInListener listener) {
        return new Builder(context, listener);
    }

    public static class Builder {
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

        /** Signs the member in; the listener learns whether it worked. */
        public void start() {
            MootProfileRequests.signIn(response -> {
                LoginUserManager.setUserNo(response.data.userNo);
                listener.onLoggedIn(true);
            }, error -> listener.onLoggedIn(false));
        }
    }
}
