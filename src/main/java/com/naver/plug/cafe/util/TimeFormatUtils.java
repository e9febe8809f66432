/*
 * Formats a duration given in milliseconds and drops the part below a second.
 */
package com.naver.plug.cafe.util;

import java.util.Locale;

/**
 * Durations as the screens show them.
 */
public class TimeFormatUtils {

    /** m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        // 3,725,000 ms is 3725 s and gives 1:02:05, while 59,000 ms gives 0:59; Locale.ROOT keeps
        // the digits ASCII.
        if (seconds >= 3600) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
