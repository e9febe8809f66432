package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;

/**
 * Shown over a profile whose member has to join the community first: the server's reason, a join
 * button and a sign-out button.
 */
public class CafeJoinView extends LinearLayout {

    public interface CafeJoinListener {
        void onJoinSuccess(Response response);

        void onJoinFailure(PlugError error);

        void onLogoutRequested();
    }

    private final TextView messageView;
    private CafeJoinListener listener;

    public CafeJoinView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        messageView = new TextView(context);
        addView(messageView);
    }

    public void setError(Context context, PlugError error) {
        messageView.setText(error.hasErrorMessage() ? error.errorMessage : context.getString(R.string.network_error));
    }

    /** Adds the join button (and sign-out) for the community. */
    public void initialize(Context context, CafeJoinView view, Responses.CafeInfo cafeInfo, boolean attached) {
        Button join = new Button(context);
        join.setText(R.string.join_cafe);
        join.setOnClickListener(v -> join(context));
        view.addView(join);
        Button logout = new Button(context);
        logout.setText(R.string.sign_out);
        logout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLogoutRequested();
            }
        });
        view.addView(logout);
    }

    private void join(Context context) {
        new RequestBuilder<Response>()
                .method(Method.POST)
                .host(GlinkSdk.getConfig().apiHost)
                .path("/cafes/" + GlinkSdk.getCafeId() + "/join")
                .responseClass(Response.class)
                .timeoutMs(10 * 1000)
                .toRequest()
                .execute(context, new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (listener != null) {
                            listener.onJoinSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        if (listener != null) {
                            listener.onJoinFailure(error);
                        }
                    }
                });
    }

    public void setCafeJoinListener(CafeJoinListener listener) {
        this.listener = listener;
    }
}
