/*
 * A single process-wide instance holds what the screens learned this session: popup lists, whether
 * a popup showed, the cover URL, and the viewed member with their post, comment and like counts.
 * Its track calls write to the debug log under the class name.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

import com.naver.plug.cafe.api.Responses;

/**
 * What the community screens know of this run: the daily popup lists loaded at init, whether a
 * popup was shown, the lounge cover; and the log of what they did. Stand-in for the analytics
 * service: events are written to the log, nothing is sent.
 */
public class AnalyticsTracker {
    private int forumId;
    private static final String TAG = AnalyticsTracker.class.getSimpleName();
    /**
     * Created once when the class loads; getInstance always returns it, so every screen shares its
     * fields.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private Responses.GamePopupList gamePopups;
    private Responses.PopupListResponse popupList;
    private boolean popupShown;
    private String coverUrl;
    private long userNo;
    private int postCount;
    private int commentCount;
    private int likeCount;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public Responses.GamePopupList getGamePopups() {
        return gamePopups;
    }

    public void setGamePopups(Responses.GamePopupList gamePopups) {
        this.gamePopups = gamePopups;
    }

    public Responses.PopupListResponse getPopupList() {
        return popupList;
    }

    public void setPopupList(Responses.PopupListResponse popupList) {
        this.popupList = popupList;
    }

    public void setPopupShown(boolean popupShown) {
        this.popupShown = popupShown;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /** The board whose list is shown (0: all boards). */
    public void trackBoard(int boardNo) {
        // Only logged; nothing about the board is kept.
        Log.d(TAG, "board " + boardNo);
    }

    /** The member whose profile is shown, and that member's counts. */
    public void setUserNo(long userNo) {
        this.userNo = userNo;
    }

    /**
     * Returns the number stored by setUserNo, which is 0 until one is set.
     */
    public long getMemberId() {
        return userNo;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * The three counts are 0 until they are set for the viewed member.
     */
    public int getWrittenArticleCount() {
        return postCount;
    }

    public int getCommentedArticleCount() {
        return commentCount;
    }

    public int getLikedArticleCount() {
        return likeCount;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /** A screen was shown: its name. */
    public void trackPageView(String page) {
        // Logs the page name as it is, under the same tag as log.
        log(page);
    }

    /** What the article saved next holds: video, image or text only. */
    public void setWriteSource(String writeSource) {
        // Only logged; the value isn't kept.
        log(writeSource);
    }

    /** The forum (menu) opened last from an article. */
    public void setForumId(int forumId) {
        this.forumId = forumId;
    }
}
