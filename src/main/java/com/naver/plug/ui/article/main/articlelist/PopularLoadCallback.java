package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.core.api.PlugError;

/**
 * Forwards each popular articles load. The presenter shows the row only when the response is
 * present and has at least one article.
 */
public final class PopularLoadCallback implements PopularArticlesAdapter.OnArticleLoadCallback {
    private final ArticlesMainPresenter presenter;

    private PopularLoadCallback(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static PopularArticlesAdapter.OnArticleLoadCallback create(final ArticlesMainPresenter presenter) {
        return new PopularLoadCallback(presenter);
    }

    @Override
    public void onLoaded(Responses.PopularArticles response, PlugError error) {
        presenter.onPopularLoaded(response, error);
    }
}
