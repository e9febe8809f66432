/*
 * Shows a member's profile in a list view, driven by a ProfileView presenter that is created and
 * bound once in onViewCreated. The presenter is resumed in onAttached and paused in onDetached.
 * Which member is shown is fixed at construction: a null id means the member signed in.
 */
package com.naver.plug.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.base.ListFragmentView;
import com.naver.plug.ui.profile.login.ProfileMainPresenter;
import com.naver.plug.ui.profile.main.ProfilePresenter;

/**
 * The profile tab: the member signed in (no member id given) or another member, with the counts
 * of their articles. The flavour in force chooses the presenter: the cafe's ProfileMainPresenter
 * or the lounge's ProfilePresenter.
 */
public class ProfileMainFragmentView extends ListFragmentView {

    /**
     * Null means the signed-in member's own profile. isOtherMember is true exactly when this is
     * set.
     */
    private final String otherMemberUserId;
    private final boolean liveTab;
    private ProfileView presenter;

    public ProfileMainFragmentView(Context context, String otherMemberUserId, boolean liveTab) {
        super(context);
        this.otherMemberUserId = otherMemberUserId;
        this.liveTab = liveTab;
    }

    /** The profile of that member (null: the signed-in member's own). */
    public static ProfileMainFragmentView newInstance(Context context, String memberUserId) {
        // Always builds a non-live tab; within this class, liveTab can be true only through the
        // public constructor.
        return new ProfileMainFragmentView(context, memberUserId, false);
    }

    public boolean isOtherMember() {
        return otherMemberUserId != null;
    }

    public boolean isLiveTab() {
        return liveTab;
    }

    public String getOtherMemberUserId() {
        return otherMemberUserId;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void showMessageResource(int resId) {
        showMessage(resId);
    }

    /** A profile came: an earlier message goes. */
    public void onProfileLoaded() {
        hideError();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_profile_main, container, false);
    }

    @Override
    protected void onViewCreated() {
        // isPlug picks ProfilePresenter.create, and otherwise a new ProfileMainPresenter.
        // bindViews then reaches whichever set-up name that presenter implements.
        presenter = GlinkSdk.isPlug() ? ProfilePresenter.create(this) : new ProfileMainPresenter(this);
        presenter.bindViews();
    }

    @Override
    protected void onAttached() {
        // Relies on onViewCreated having set presenter before the view is attached.
        presenter.onResume();
    }

    @Override
    protected void onDetached() {
        presenter.onPause();
    }
}
