package com.naver.plug.cafe.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Counts as the lists show them, and the text tests the screens make. */
public class CountFormatter {

    public static String format(Context context, int count) {
        return String.valueOf(count);
    }

    /** The count, or the limit with a plus past it (999+). */
    public static String formatCount(Context context, int count, int limit) {
        return count > limit ? limit + "+" : String.valueOf(count);
    }

    /** Null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    private static final Pattern HASHTAG = Pattern.compile("#([^\\s#]+)");

    public static boolean containsHashtag(String text) {
        return text != null && HASHTAG.matcher(text).find();
    }

    /** The text's hashtags, without their #, in order. */
    public static List<String> extractHashtags(String text) {
        List<String> hashtags = new ArrayList<>();
        Matcher matcher = HASHTAG.matcher(text);
        while (matcher.find()) {
            hashtags.add(matcher.group(1));
        }
        return hashtags;
    }

    /** The text holds a match of the pattern. */
    public static boolean matches(String text, String pattern) {
        return text != null && Pattern.compile(pattern).matcher(text).find();
    }
}
