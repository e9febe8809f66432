package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.login.LoginHelper;

/**
 * Shown over a profile that can't be loaded without a signed-in member: a sign-in button; once
 * signed in, the listener hears it.
 */
public class CafeInfoView extends FrameLayout {

    public interface OnCafeInfoListener {
        void onInfoUpdated();
    }

    private OnCafeInfoListener listener;

    public CafeInfoView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        Button signIn = new Button(context);
        signIn.setId(R.id.sign_in);
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(v -> LoginHelper.getInstance().builder(context, success -> {
            if (success && listener != null) {
                listener.onInfoUpdated();
            }
        }).start());
        addView(signIn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnCafeInfoListener(OnCafeInfoListener listener) {
        this.listener = listener;
    }
}
