/*
 * Writes each ping as one debug line through a CafeLogger named after the class.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.util.CafeLogger;

/**
 * Pings of what members did on the community screens. Stand-in for the ping service: each ping is
 * logged, nothing is sent.
 */
public class GlinkPingTracker {
    private static final CafeLogger logger = CafeLogger.getLogger(GlinkPingTracker.class.getSimpleName());

    /** An article was written in the menu, with that many images and videos. */
    public static void trackArticleWritten(int menuId, int imageCount, int videoCount) {
        // The fields are joined with single spaces: menu 7 with 2 images and 1 video logs "7 2 1".
        logger.debug(menuId + " " + imageCount + " " + videoCount);
    }
}
