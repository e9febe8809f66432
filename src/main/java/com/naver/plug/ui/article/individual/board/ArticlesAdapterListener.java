/*
 * Forwards the articles adapter's load callback to one board presenter. Each result, with its item
 * count, response and error, goes to ArticlesBoardPresenter.onMenuLoaded.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

public final class ArticlesAdapterListener implements ArticlesAdapter.LoadListener {
	
	private final ArticlesBoardPresenter presenter;

	private ArticlesAdapterListener(ArticlesBoardPresenter presenter) {
		this.presenter = presenter;
	}
	
	public static ArticlesAdapter.LoadListener create(ArticlesBoardPresenter presenter) {
		return new ArticlesAdapterListener(presenter);
	}

	@Override
	public void onLoadResult(int itemsLoaded, Responses.MenuResponse response, PlugError error) {
		ArticlesBoardPresenter.onMenuLoaded(presenter, itemsLoaded, response, error);
	}
}
