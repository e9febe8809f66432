/*
 * Shows the join page for a member who has not joined. setError fills the reason text, and setup
 * binds the cafe address, the join button and log out on the given view. The listener then gets
 * the join outcome or the log out press. The click handlers read the listener only when they run,
 * so it must be set before a button is pressed.
 */
package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

/**
 * The cafe's join (or terms) page over the profile of a member who has not joined: the reason,
 * the join button and log out.
 */
public class CafeJoinView extends FrameLayout {

    public interface CafeJoinListener {
        void onJoinSuccess(Response response);

        void onJoinFailure(PlugError error);

        /** Log out was pressed (the cafe profile's name for it). */
        default void onLogoutClick() {
        }

        /** Log out was pressed (the lounge profile's name for it). */
        default void onLogoutRequested() {
        }
    }

    private CafeJoinListener listener;

    public CafeJoinView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cafe_join, this, true);
    }

    /** The server's reason for the join page. */
    public void setError(Context context, PlugError error) {
        ((TextView) findViewById(R.id.message)).setText(error != null && error.hasErrorMessage() ? error.errorMessage : context.getString(R.string.require_join_message));
    }

    /** The join and log out buttons of the view, for that cafe; shown when attached. */
    public void setup(Context context, View view, Responses.CafeInfo cafeInfo, boolean attached) {
        ((TextView) view.findViewById(R.id.cafe_url)).setText(cafeInfo != null ? cafeInfo.cafeUrl : null);
        // Each press sends a new join request. A MemberProfile success reaches onJoinSuccess as
        // its Response, and a failure reaches onJoinFailure with the PlugError it carries.
        view.findViewById(R.id.join).setOnClickListener(v -> ArticleListRequests.join().execute(context, new RequestListener<Responses.MemberProfile>() {
            @Override
            public void onSuccess(Responses.MemberProfile response) {
                listener.onJoinSuccess(response);
            }

            @Override
            public void onFailure(PlugError error) {
                listener.onJoinFailure(error);
            }
        }));
        view.findViewById(R.id.logout).setOnClickListener(v -> {
            // Both log out callbacks fire on one press, and each has an empty default, so a
            // listener overrides only the name its profile uses.
            listener.onLogoutClick();
            listener.onLogoutRequested();
        });
        // When not attached the view is GONE, so it takes no space in the layout.
        view.setVisibility(attached ? View.VISIBLE : View.GONE);
    }

    public void setCafeJoinListener(CafeJoinListener listener) {
        this.listener = listener;
    }
}
