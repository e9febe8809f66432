package com.naver.plug.cafe.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Counts as the lists show them, and text checks.
 */
public class CountFormatter {

    /** The count, or the limit with "+" above it: 1200 with limit 999 gives "999+". */
    public static String format(Context context, int count, int limit) {
        return count > limit ? limit + "+" : String.valueOf(count);
    }

    /** Null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }
}
