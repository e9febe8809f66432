/*
 * Stateless click handler, kept as one shared instance, that routes any click to the presenter's
 * back action for tab navigation.
 */
package com.naver.plug.ui.article.profile.articles2;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener INSTANCE = new BackClickListener();

    private BackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(final View v) {
        ProfileArticlesPresenterImpl.onBackClicked(v);
    }
}
