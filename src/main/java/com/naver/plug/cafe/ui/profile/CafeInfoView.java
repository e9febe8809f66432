/*
 * Inflates the signed-out cafe page, fills in the cafe address from the cached cafe info and wires
 * the login button to LoginHelper. A successful login tells the registered OnCafeInfoListener, so
 * its owner can refresh.
 */
package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.login.LoginHelper;

/**
 * The cafe's page over the profile while nobody is signed in: its address and the login button.
 * A login tells the listener.
 */
public class CafeInfoView extends FrameLayout {

    public interface OnCafeInfoListener {
        void onInfoUpdated();
    }

    private OnCafeInfoListener listener;

    public CafeInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cafe_info, this, true);
        Responses.CafeInfo info = ApiRequests.getCafeInfo();
        ((TextView) findViewById(R.id.cafe_url)).setText(info != null ? info.cafeUrl : null);
        findViewById(R.id.login).setOnClickListener(v -> LoginHelper.getInstance().login(context, loggedIn -> {
            // A failed or cancelled login, or no listener set, changes nothing; the listener is
            // read when the login answers, so it may be set after construction.
            if (loggedIn && listener != null) {
                listener.onInfoUpdated();
            }
        }));
    }

    public void setOnCafeInfoListener(OnCafeInfoListener listener) {
        this.listener = listener;
    }
}
