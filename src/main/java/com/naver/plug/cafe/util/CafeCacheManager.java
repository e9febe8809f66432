/*
 * Checks board access by fetching the community's board list on every call and reporting the
 * answer through a listener.
 */
package com.naver.plug.cafe.util;

import android.content.Context;

import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.model.lounge.Permissions;

/**
 * The member's permissions on the community's boards, asked from the server.
 */
public class CafeCacheManager {

    public interface ResultListener {
        void onResult(boolean result);
    }

    /** Forgets what was asked; the next check asks the server again. */
    public static void clear() {
        // Only writes the event to the tracker's log.
        AnalyticsTracker.getInstance().log("permission cache cleared");
    }

    /** Whether the member may do that on the board: the boards the server lists for writing. */
    public static void checkPermission(Context context, int communityNo, int boardNo,
                                       Permissions.Permission permission, ResultListener listener) {
        // Asynchronous: the answer comes later through the listener, on success and on error
        // alike.
        MootProfileRequests.requestBoards(communityNo, boards -> {
            boolean permitted = false;
            for (Board board : boards.data) {
                // True if any listed board has this board number.
                permitted |= board.getBoardNo() == boardNo;
            }
            // Fetch errors report false, so a failed request reads as no permission.
            listener.onResult(permitted);
        }, error -> listener.onResult(false));
    }
}
