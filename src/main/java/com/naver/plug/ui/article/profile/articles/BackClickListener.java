/*
 * Singleton click handler for the back control: each click passes the view to
 * ProfileArticlesPresenter.onBackClick, which calls TabNavigator.goBack.
 */
package com.naver.plug.ui.article.profile.articles;

import android.view.View;

public final class BackClickListener implements android.view.View.OnClickListener {
    private static final BackClickListener INSTANCE = new BackClickListener();

    private BackClickListener() {
        // prevent public new call.
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        ProfileArticlesPresenter.onBackClick(v);
    }
}
