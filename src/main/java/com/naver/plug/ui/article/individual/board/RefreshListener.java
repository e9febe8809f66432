/*
 * Links the pull-to-refresh gesture to one board presenter. Each onRefresh calls
 * ArticlesBoardPresenter.reloadArticles, which clears the list's checked rows and reloads the
 * current menu's articles.
 */
package com.naver.plug.ui.article.individual.board;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	private final ArticlesBoardPresenter presenter;

	private RefreshListener(ArticlesBoardPresenter presenter) {
		this.presenter = presenter;
	}
	
	public static SwipeRefreshLayout.OnRefreshListener create(ArticlesBoardPresenter presenter) {
		return new RefreshListener(presenter);
	}

	@Override
	public void onRefresh() {
		ArticlesBoardPresenter.reloadArticles(presenter);
	}
}
