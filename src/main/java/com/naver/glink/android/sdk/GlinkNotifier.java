/*
 * Only writes the article id as a debug line to a CafeLogger named after the class.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.util.CafeLogger;

/**
 * Tells of what was done on the community screens: the article the page asked to tell of.
 */
public class GlinkNotifier {
    private static final CafeLogger logger = CafeLogger.getLogger(GlinkNotifier.class.getSimpleName());

    public static void notifyArticle(int articleId) {
        logger.debug(String.valueOf(articleId));
    }
}
