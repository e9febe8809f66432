/*
 * A single shared instance serves as the click handler of the profile back view. Each click calls
 * ProfilePresenter.onBackClicked, which asks TabNavigator to go back.
 */
package com.naver.plug.ui.profile.main;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener INSTANCE = new BackClickListener();

    // Prevent direct instantiation.
    private BackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        ProfilePresenter.onBackClicked(v);
    }
}
