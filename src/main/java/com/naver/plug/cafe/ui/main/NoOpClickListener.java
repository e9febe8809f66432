/*
 * Shares one stateless click listener whose clicks go to ignoreClick and do nothing, so a view can
 * be clickable without any click action.
 */
package com.naver.plug.cafe.ui.main;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    private static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {}

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        TransparencyController.ignoreClick(v);
    }
}
