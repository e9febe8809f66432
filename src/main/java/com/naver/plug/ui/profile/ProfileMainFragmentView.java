package com.naver.plug.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.profile.main.ProfilePresenter;

/**
 * A member's profile: name, level, picture, the counts of written, commented and liked posts
 * that open those lists. Without a member in its arguments it is the signed-in member's own.
 */
public class ProfileMainFragmentView extends FragmentView {
    private static final String MEMBER = "memberUserId";

    private final Bundle arguments;
    private ProfileView presenter;

    public ProfileMainFragmentView(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    /** The profile of that member (null: the signed-in member's own). */
    public static ProfileMainFragmentView newInstance(Context context, String memberUserId) {
        Bundle arguments = new Bundle();
        arguments.putString(MEMBER, memberUserId);
        return new ProfileMainFragmentView(context, arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_profile_main, container, false);
    }

    @Override
    public void open() {
        boolean built = isOpened();
        super.open();
        if (!built) {
            presenter = ProfilePresenter.create(this);
            presenter.initViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.onPause();
        super.onDetachedFromWindow();
    }

    public boolean isOtherMember() {
        return arguments.getString(MEMBER) != null;
    }

    public String getOtherMemberUserId() {
        return arguments.getString(MEMBER);
    }

    public String getString(int id) {
        return getContext().getString(id);
    }

    public void showMessage(String message) {
        TextView messageView = findViewById(R.id.error_message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void handleError(PlugError error) {
        showMessage(error.hasErrorMessage() ? error.errorMessage : getString(R.string.network_error));
    }

    /** The member is loaded: a message from before goes. */
    public void onDataLoaded() {
        findViewById(R.id.error_message).setVisibility(View.GONE);
    }
}
