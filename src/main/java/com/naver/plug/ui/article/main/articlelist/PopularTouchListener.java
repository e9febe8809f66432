/*
 * Custom touch hook of the popular strip. On each touch the presenter makes the strip ask its
 * parents not to intercept, so the vertical list and refresh layout leave the horizontal drag
 * alone.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.cafe.ui.widget.HorizontalListView;

public final class PopularTouchListener implements HorizontalListView.OnCustomTouchEventListener {
    private final ArticlesMainPresenter presenter;

    private PopularTouchListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static HorizontalListView.OnCustomTouchEventListener create(final ArticlesMainPresenter presenter) {
        return new PopularTouchListener(presenter);
    }

    @Override
    public void onTouchEvent() {
        presenter.onPopularTouch();
    }
}
