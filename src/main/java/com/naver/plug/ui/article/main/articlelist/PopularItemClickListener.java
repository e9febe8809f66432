/*
 * Item click listener for the horizontal popular strip. Every click goes to onPopularItemClick,
 * which opens the clicked article or, for an item without an article, the full popular list.
 */
package com.naver.plug.ui.article.main.articlelist;

import android.view.View;
import android.widget.AdapterView;

public final class PopularItemClickListener implements AdapterView.OnItemClickListener {
    private final ArticlesMainPresenter presenter;

    private PopularItemClickListener(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static AdapterView.OnItemClickListener create(final ArticlesMainPresenter presenter) {
        return new PopularItemClickListener(presenter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        presenter.onPopularItemClick(parent, view, position, id);
    }
}
