/*
 * Singleton board-chooser callback with no state, so one instance serves every chooser dialog. A
 * selected board is opened through the presenter's static openBoard, which hands it to the tab
 * navigator.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardDialogs;

public final class BoardSelectInstance implements BoardDialogs.OnBoardChosenListener {

    private static final BoardSelectInstance INSTANCE = new BoardSelectInstance();

    private BoardSelectInstance() {
    }

    public static BoardDialogs.OnBoardChosenListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBoardSelected(Board board) {
        BoardArticlesPresenter.openBoard(board);
    }
}
