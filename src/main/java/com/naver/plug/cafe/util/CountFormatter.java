/*
 * Stateless helpers for the list screens: capped count labels, blank checks, hashtag lookup with
 * one precompiled pattern, and adding a scheme to bare addresses.
 */
package com.naver.plug.cafe.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts as the lists show them, and text checks.
 */
public class CountFormatter {
    /**
     * Matches a # followed by one or more characters that are neither whitespace nor #; group 1 is
     * the tag without its #, so "#a#b" gives "a" and "b".
     */
    private static final Pattern HASHTAG = Pattern.compile("#([^\\s#]+)");

    /** The count, or the limit with "+" above it: 1200 with limit 999 gives "999+". */
    public static String format(Context context, int count, int limit) {
        // A count equal to the limit stays as it is: 999 with limit 999 gives "999".
        return count > limit ? limit + "+" : String.valueOf(count);
    }

    public static String format(Context context, int count) {
        return String.valueOf(count);
    }

    /** Null, empty or only blanks. */
    public static boolean isBlank(String text) {
        // trim drops every character up to and including the space, so control characters alone
        // also count as blank.
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean containsHashtag(String text) {
        return text != null && HASHTAG.matcher(text).find();
    }

    /** The text's hashtags, without their #, in order. */
    public static List<String> extractHashtags(String text) {
        List<String> hashtags = new ArrayList<>();
        // The text must not be null here, unlike in containsHashtag.
        Matcher matcher = HASHTAG.matcher(text);
        while (matcher.find()) {
            hashtags.add(matcher.group(1));
        }
        return hashtags;
    }

    /** The address with a scheme: one without gets http. */
    public static String formatUrl(String url) {
        return url == null || url.contains("://") ? url : "http://" + url;
    }

    /** The text holds a match of the pattern. */
    public static boolean matches(String text, String pattern) {
        // Compiles the pattern on every call and looks for a match anywhere in the text rather
        // than across all of it; a bad pattern throws PatternSyntaxException.
        return text != null && Pattern.compile(pattern).matcher(text).find();
    }
}
