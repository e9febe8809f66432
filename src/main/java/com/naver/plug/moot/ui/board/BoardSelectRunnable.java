/*
 * Holds a listener, board and context so that a picker item can later call
 * BoardDialogs.onBoardItemClicked with them when it runs.
 */
package com.naver.plug.moot.ui.board;

import android.content.Context;

import com.naver.plug.moot.model.lounge.Board;

public final class BoardSelectRunnable implements Runnable {

    private final BoardDialogs.OnBoardChosenListener listener;
    private final Board board;
    private final Context context;

    private BoardSelectRunnable(BoardDialogs.OnBoardChosenListener listener, Board board, Context context) {
        this.listener = listener;
        this.board = board;
        this.context = context;
    }

    /**
     * Returned as a plain Runnable, the type that the picker item pairs hold.
     */
    public static Runnable create(BoardDialogs.OnBoardChosenListener listener, Board board, Context context) {
        return new BoardSelectRunnable(listener, board, context);
    }

    @Override
    public void run() {
        BoardDialogs.onBoardItemClicked(listener, board, context);
    }
}
