/*
 * An immutable board entry. The constructor widens an int board number into the long field, and
 * the getters expose only the number and name; loungeNo is kept but never read here.
 */
package com.naver.plug.moot.model.lounge;

/** A board of a lounge: its number and name. Number 0 stands for all boards. */
public class Board {
    private int loungeNo;
    private long boardNo;
    private String boardName;

    public Board(int loungeNo, int boardNo, String boardName) {
        this.loungeNo = loungeNo;
        this.boardNo = boardNo;
        this.boardName = boardName;
    }

    public long getBoardNo() {
        return boardNo;
    }

    public String getBoardName() {
        return boardName;
    }
}
