/*
 * Gives WriteFragmentView one set of calls for either flavour's presenter. In each of the three
 * pairs, the default forwards to its partner, so a presenter must override one name of each pair;
 * otherwise the two defaults call each other until the stack overflows. WriteFragmentView calls
 * onCreate, then onViewCreated, then onResume and onPause as the screen enters and leaves the
 * window. onBackPressed and onActivityResult have no default, so every presenter must supply them.
 */
package com.naver.plug.ui.article.write;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultDispatcher;

/**
 * Presenter of the write screen (WriteFragmentView). The cafe and the lounge presenters name three
 * of the calls differently; each pair below is one call, and a presenter implements one name of
 * each pair.
 */
public interface WritePresenter {

    /** Reads the screen's arguments. */
    default void onCreate() {
        readArguments();
    }

    default void readArguments() {
        onCreate();
    }

    /** The screen's views are built. */
    default void onViewCreated() {
        setupViews();
    }

    default void setupViews() {
        onViewCreated();
    }

    /**
     * WriteFragmentView calls this each time the screen comes onto the window, after the bus
     * registration.
     */
    default void onResume() {
    }

    default void onPause() {
    }

    default void onKeyboardEvent(GlinkSdk.KeyboardEvent event) {
    }

    void onBackPressed();

    void onActivityResult(ActivityResultDispatcher.ActivityResult activityResult);

    default void onRequestPermissionsResult(ActivityResultDispatcher.PermissionResult permissionResult) {
        onPermissionResult(permissionResult);
    }

    default void onPermissionResult(ActivityResultDispatcher.PermissionResult permissionResult) {
        onRequestPermissionsResult(permissionResult);
    }
}
