/*
 * Stateless singleton given to the board chooser dialog. A chosen board goes to the static
 * ArticlesMainPresenter.openBoard, which opens it through TabNavigator, so no presenter instance
 * is needed.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardDialogs;

public final class BoardSelectListener implements BoardDialogs.OnBoardChosenListener {
    private static final BoardSelectListener INSTANCE = new BoardSelectListener();

    private BoardSelectListener() {
    }

    public static BoardDialogs.OnBoardChosenListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBoardSelected(Board board) {
        ArticlesMainPresenter.openBoard(board);
    }
}
