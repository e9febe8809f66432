/*
 * Forwards a board chosen through BoardDialogs to the static
 * ArticleWritePresenter.onBoardSelected, with the presenter captured at creation as its first
 * argument.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardDialogs;

public final class BoardSelectCallbackM implements BoardDialogs.OnBoardChosenListener {
    private final ArticleWritePresenter presenter;

    private BoardSelectCallbackM(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static BoardDialogs.OnBoardChosenListener create(ArticleWritePresenter presenter) {
        return new BoardSelectCallbackM(presenter);
    }

    @Override
    public void onBoardSelected(Board board) {
        // The chosen Board is passed on as received, with no null check here.
        ArticleWritePresenter.onBoardSelected(this.presenter, board);
    }
}
