package com.naver.plug.ui.profile;

/**
 * The presenter of a member's profile screen, driven by its view.
 */
public interface ProfileView {

    void bindViews();

    void onResume();

    void loadData();

    void reload();

    void hideSwipeRefresh();
}
