/*
 * A single shared listener given to the board's write-button setup. Its onAction only logs the
 * write click through ArticlesBoardPresenter.trackWriteClick.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;

public final class WriteButtonListener implements ArticleButtonHelper.ArticleActionListener {
	
	private static final WriteButtonListener instance = new WriteButtonListener();

	private WriteButtonListener() {}
	
	public static ArticleButtonHelper.ArticleActionListener getInstance() {
		return instance;
	}

	@Override
	public void onAction() {
		ArticlesBoardPresenter.trackWriteClick();
	}
}
