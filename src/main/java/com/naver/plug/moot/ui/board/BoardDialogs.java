/*
 * Loads the community's board list and either shows a board picker dialog or hands back the board
 * whose number matches a given one. Both request paths put a made-up "all boards" entry, numbered
 * ALL_BOARD_NO, ahead of the server's boards. Before the picker is built, the stored recent-board
 * numbers are rewritten from the current list. The picker shows up to three recent boards, then
 * every board, and marks the current one as selected. Each item runs a BoardSelectRunnable, which
 * calls onBoardItemClicked to notify the listener and record the board as recent. When the request
 * fails or the board list fails validation, nothing is shown and no listener is called.
 */
package com.naver.plug.moot.ui.board;

import android.content.Context;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public class BoardDialogs {

    static {
        NativeStrings.a(BoardDialogs.class, 2151);
    }

    /**
     * Works asynchronously: the dialog is built only inside the success callback, so this method
     * returns before anything is on screen.
     */
    public static void showBoardChooser(final Context context, final int currentBoardNo,
                                        final OnBoardChosenListener listener) {
        ApiRequests.requestCommunityInfo(GlinkSdk.getCommunityNo(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                MootResponses.MootCommunityInfo result = (MootResponses.MootCommunityInfo) response;
                if (result.checkBoardsValidation()) {
                    // The all-boards entry goes first, so it tops the "all" section, and a
                    // currentBoardNo of 0 selects it.
                    final Board allBoard = new Board(GlinkSdk.getCommunity().getId(), ALL_BOARD_NO,
                            GlinkSdk.getString(R.string.articles_tab_all_article));
                    List<Board> boards = new ArrayList<>();
                    boards.add(allBoard);
                    boards.addAll(result.getBoards());
                    // Runs before showBoardPicker reads the recent board numbers from AppPrefs, so
                    // the picker sees the numbers just written by updateUnlistedBoardIds.
                    cleanBoardIds(context, boards);
                    showBoardPicker(context, boards, currentBoardNo, listener);
                }
            }

            @Override
            public void onFailure(PlugError error) {

            }
        });
    }

    /**
     * A null listener returns at once, so no request is sent. On success, onBoardChosen is called
     * for every board whose number equals currentBoardNo; when none matches, the listener is never
     * called.
     */
    public static void selectAllBoard(final Context context, final int currentBoardNo,
                                      final OnBoardSelectedListener listener) {
        if (listener == null) {
            return;
        }

        ApiRequests.requestCommunityInfo(GlinkSdk.getCommunityNo(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                MootResponses.MootCommunityInfo result = (MootResponses.MootCommunityInfo) response;
                if (result.checkBoardsValidation()) {
                    final Board allBoard = new Board(GlinkSdk.getCommunity().getId(), ALL_BOARD_NO,
                            GlinkSdk.getString(R.string.articles_tab_all_article));
                    List<Board> boards = new ArrayList<>();
                    boards.add(allBoard);
                    boards.addAll(result.getBoards());
                    // Example: a currentBoardNo of 0 matches the all-boards entry built just
                    // above, so that entry is what the listener receives.
                    for (Board board : boards) {
                        if (currentBoardNo == board.getBoardNo()) {
                            listener.onBoardChosen(board);
                        }
                    }
                }
            }

            @Override
            public void onFailure(PlugError error) {

            }
        });
    }

    public static void cleanBoardIds(Context context, List<Board> boards) {
        updateUnlistedBoardIds(context, boards);
    }

    /**
     * The recent section and its header are added only when at least one recent board is found.
     * The selected position comes from builder.getItemCount() right after an item is added, so it
     * points at that board's entry in the "all" section, counted after any recent entries.
     */
    public static void showBoardPicker(final Context context, List<Board> boards,
                                       int currentBoardNo, final OnBoardChosenListener listener) {
        final ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.newBuilder();
        List<Board> recentBoards = getRecentBoards(context, boards);
        if (recentBoards.size() > 0) {
            builder.addHeader(GlinkSdk.getString(R.string.recent_board), R.drawable.cf_icon_bdrecent_s);
            for (Board board : recentBoards) {
                builder.addItem(createBoardItem(context, board, listener));
            }
        }

        builder.addHeader(GlinkSdk.getString(R.string.all_board), R.drawable.cf_icon_bdall_s);
        for (Board board : boards) {
            builder.addItem(createBoardItem(context, board, listener));
            // Only the entry in the "all" section is marked. If the current board is also listed
            // under recent boards, that copy is not selected.
            if (board.getBoardNo() == currentBoardNo) {
                builder.setSelectedPosition(builder.getItemCount() - 1);
            }
        }
        builder.show(context, null);
    }

    /**
     * The item label is the board name. The paired Runnable calls onBoardItemClicked with this
     * listener, board and context when it runs.
     */
    private static Pair<String, Runnable> createBoardItem(final Context context, Board board,
                                                          final OnBoardChosenListener listener) {
        final Runnable callback = BoardSelectRunnable.create(listener, board, context);
        return Pair.create(board.getBoardName(), callback);
    }

    /**
     * The listener is optional. The board number is saved as recent even when no listener is
     * given.
     */
    public static void onBoardItemClicked(final OnBoardChosenListener listener, Board board,
                                          final Context context) {
        if (listener != null) {
            listener.onBoardSelected(board);
        }
        AppPrefs.addRecentBoardNo(context, (int) board.getBoardNo());
    }

    /**
     * Boards here are numbered from the server, and 0 is kept for the all-boards entry;
     * MootBoardPostsAdapter also treats board 0 as the all-boards list.
     */
    private static final int ALL_BOARD_NO = 0;

    /**
     * Keeps the stored recent order and skips stored numbers that match no board in the list.
     * Example: stored [5, 9, 7, 2] with no board 9 gives boards 5, 7 and 2. A number stored twice
     * yields its board twice.
     */
    private static List<Board> getRecentBoards(Context context, List<Board> boards) {
        List<Board> recentBoards = new ArrayList<>();
        for (int boardNumber : AppPrefs.getRecentBoardNos(context)) {
            for (Board board : boards) {
                if (boardNumber == board.getBoardNo()) {
                    recentBoards.add(board);
                    break;
                }
            }
            // Checked after each stored number, which caps the result at three boards.
            if (recentBoards.size() >= 3) {
                break;
            }
        }
        return recentBoards;
    }

    // 최근 게시판 번호 중 목록에 없는 번호를 모아 넘긴다
    private static void updateUnlistedBoardIds(Context context, List<Board> validBoards) {
        List<Integer> boardsToSave = new ArrayList<>();

        // Example: stored [3, 8, 11] with listed boards 0, 3 and 11 collects only 8.
        for (int boardNumber : AppPrefs.getRecentBoardNos(context)) {
            boolean mustSave = true;
            for (Board board : validBoards) {
                if (boardNumber == board.getBoardNo()) {
                    // 알 수 없는 게시판이 아님
                    mustSave = false;
                    break;
                }
            }
            if (mustSave) {
                boardsToSave.add(boardNumber);
            }
        }
        // An empty list is passed when every stored number matches a listed board.
        AppPrefs.updateRecentBoardNos(context, boardsToSave);
    }

    /**
     * Implemented by callers of showBoardChooser and showBoardPicker; onBoardSelected is called
     * from onBoardItemClicked when an item is picked.
     */
    public interface OnBoardChosenListener {

        void onBoardSelected(Board board);
    }

    /**
     * Used only by selectAllBoard, which calls onBoardChosen with the matching board.
     */
    public interface OnBoardSelectedListener {

        void onBoardChosen(Board board);
    }

}
