/*
 * Forwards scroll state changes of the horizontal popular strip to the presenter. The presenter
 * disables pull-to-refresh while the strip scrolls and enables it again at idle, so horizontal
 * drags never trigger a refresh.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.cafe.ui.widget.HorizontalListView;

public final class PopularScrollStateListener implements HorizontalListView.OnScrollStateChangedListener {
    private final ArticlesMainPresenter presenter;

    private PopularScrollStateListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static HorizontalListView.OnScrollStateChangedListener create(final ArticlesMainPresenter presenter) {
        return new PopularScrollStateListener(presenter);
    }

    @Override
    public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
        presenter.onPopularScrollStateChanged(scrollState);
    }
}
