/*
 * Writes each event name as a debug line through a CafeLogger named after the class.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.util.CafeLogger;

/**
 * Usage statistics of the community screens. Stand-in for the statistics service: each request is
 * logged, nothing is sent.
 */
public class Statistics {
    private static final CafeLogger logger = CafeLogger.getLogger(Statistics.class.getSimpleName());

    public static void sendRequest(String event) {
        // The event text goes to the log unchanged.
        logger.debug(event);
    }
}
