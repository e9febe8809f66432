/*
 * Lists what the profile view calls on its presenter: bindViews once, then onResume and onPause
 * around attachment. Paired defaults forward to each other, so only the overridden name does the
 * work. onPause alone has an empty default, so a presenter may leave it out.
 */
package com.naver.plug.ui.profile;

/**
 * Presenter of a member's profile (ProfileMainFragmentView). The cafe and the lounge presenters
 * name the calls differently; each pair below is one call, and a presenter implements one name of
 * each pair.
 */
public interface ProfileView {

    /** Sets up the views and starts loading. */
    default void initViews() {
        bindViews();
    }

    default void bindViews() {
        initViews();
    }

    /** The profile shows again. */
    default void onPageShown() {
        onResume();
    }

    default void onResume() {
        onPageShown();
    }

    default void reloadData() {
        loadData();
    }

    default void loadData() {
        reloadData();
    }

    /** Loads the profile again (the cafe presenter's own step; the lounge one reloads its data). */
    default void reload() {
        // Unlike the pairs, reload forwards one way only, so overriding either reloadData or
        // loadData is enough for it.
        reloadData();
    }

    default void onPause() {
    }

    default void hideRefreshLayout() {
        hideSwipeRefresh();
    }

    default void hideSwipeRefresh() {
        hideRefreshLayout();
    }
}
