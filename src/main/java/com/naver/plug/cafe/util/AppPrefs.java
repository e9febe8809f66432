/*
 * Static wrappers over one private SharedPreferences file. Every call looks the file up from the
 * given context and writes with apply, so later reads see a new value at once while the disk write
 * happens in the background. The search history and recent boards are each stored as one joined
 * string and rebuilt on every read; adding moves an item to the front and drops its older copy.
 */
package com.naver.plug.cafe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences of the community screens: timestamps kept under their keys and the switches of the
 * toolbar controls, which are on unless set off.
 */
public class AppPrefs {
    private static final String NAME = "glink_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        // Returns 0 when the key was never written.
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean isCollapseEnabled(Context context) {
        // Defaults to true, so a missing key means on; the channel change and transparency
        // switches work the same way.
        return prefs(context).getBoolean("collapse_enabled", true);
    }

    public static boolean isChannelChangeEnabled(Context context) {
        return prefs(context).getBoolean("channel_change_enabled", true);
    }

    /** The screens were started on their own, not from the game's own screen. */
    public static boolean isStandalone(Context context) {
        // Unlike the toolbar switches, this one defaults to false.
        return prefs(context).getBoolean("standalone", false);
    }

    /** The queries searched, newest first, without repeats. */
    public static List<String> getSearchHistories(Context context) {
        String saved = prefs(context).getString("search_histories", "");
        List<String> histories = new ArrayList<>();
        // A value never saved reads as "", whose split yields one empty string; the empty check
        // drops it, so the list starts empty.
        for (String history : saved.split("\n")) {
            if (!history.isEmpty()) {
                histories.add(history);
            }
        }
        return histories;
    }

    public static void addSearchHistory(Context context, String query) {
        List<String> histories = getSearchHistories(context);
        // Removing first keeps a single copy: searching "a" with the history [b, a] gives [a, b].
        histories.remove(query);
        histories.add(0, query);
        saveSearchHistories(context, histories);
    }

    public static void removeSearchHistory(Context context, String query) {
        List<String> histories = getSearchHistories(context);
        histories.remove(query);
        saveSearchHistories(context, histories);
    }

    private static void saveSearchHistories(Context context, List<String> histories) {
        // Joined with the same newline that getSearchHistories splits on.
        prefs(context).edit().putString("search_histories", TextUtils.join("\n", histories)).apply();
    }

    public static boolean isTransparencyEnabled(Context context) {
        return prefs(context).getBoolean("transparency_enabled", true);
    }

    /** A pinned notice closed by the user stays out of the lists. */
    public static void closeNotice(Context context, int articleId) {
        // One key per article id, such as notice_closed_42, so each notice is tracked on its own.
        prefs(context).edit().putBoolean("notice_closed_" + articleId, true).apply();
    }

    public static boolean isNoticeClosed(Context context, int articleId) {
        return prefs(context).getBoolean("notice_closed_" + articleId, false);
    }

    /** The id of the member whose profile was loaded last. */
    public static void saveMemberId(Context context, String memberId) {
        prefs(context).edit().putString("memberId", memberId).apply();
    }

    /** The boards chosen last, the latest first. */
    public static List<Integer> getRecentBoardNos(Context context) {
        List<Integer> boardNos = new ArrayList<>();
        for (String boardNo : prefs(context).getString("recent_boards", "").split(",")) {
            if (!boardNo.isEmpty()) {
                // parseInt expects numbers only, which is what putRecentBoardNos writes.
                boardNos.add(Integer.parseInt(boardNo));
            }
        }
        return boardNos;
    }

    public static void addRecentBoardNo(Context context, int boardNo) {
        List<Integer> boardNos = getRecentBoardNos(context);
        // Integer.valueOf makes remove drop that value rather than the element at that index: with
        // [3, 7], adding 7 gives [7, 3].
        boardNos.remove(Integer.valueOf(boardNo));
        boardNos.add(0, boardNo);
        putRecentBoardNos(context, boardNos);
    }

    /** Takes the given board numbers out of the recent ones (boards no longer listed). */
    public static void updateRecentBoardNos(Context context, List<Integer> unlistedBoardNos) {
        List<Integer> boardNos = getRecentBoardNos(context);
        // removeAll drops every match, and an empty argument leaves the list as it is.
        boardNos.removeAll(unlistedBoardNos);
        putRecentBoardNos(context, boardNos);
    }

    private static void putRecentBoardNos(Context context, List<Integer> boardNos) {
        StringBuilder value = new StringBuilder();
        for (Integer boardNo : boardNos) {
            // Commas go only between numbers, so [7, 3] is saved as "7,3".
            value.append(value.length() > 0 ? "," : "").append(boardNo);
        }
        prefs(context).edit().putString("recent_boards", value.toString()).apply();
    }
}
