/*
 * Fetch listener for the popular strip's adapter. Each fetch result goes to onPopularLoaded, which
 * shows the strip only for a non-null response with at least one article and hides it otherwise.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.PopularAdapter;
import com.naver.plug.core.api.PlugError;

public final class PopularLoadCallback implements PopularAdapter.FetchListener {
    private final ArticlesMainPresenter presenter;

    private PopularLoadCallback(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static PopularAdapter.FetchListener create(final ArticlesMainPresenter presenter) {
        return new PopularLoadCallback(presenter);
    }

    @Override
    public void onFetched(Responses.PopularArticles response, PlugError error) {
        presenter.onPopularLoaded(response, error);
    }
}
