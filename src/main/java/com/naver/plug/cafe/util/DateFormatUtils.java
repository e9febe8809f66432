/*
 * Turns epoch milliseconds into the text the screens show, either in a fixed dotted pattern or in
 * the date and time formats the device's settings choose.
 */
package com.naver.plug.cafe.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/** Dates of posts and comments as the screens show them. */
public class DateFormatUtils {

    /** Date and time, as yyyy.MM.dd HH:mm. */
    public static String format(long time) {
        return DateFormat.format("yyyy.MM.dd HH:mm", new Date(time)).toString();
    }

    /** Date and time in the device's own format. */
    public static String format(Context context, long time) {
        Date date = new Date(time);
        // The device settings decide the date order and whether time is 12- or 24-hour; date and
        // time are joined by one space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** The date alone, as yyyy.MM.dd. */
    public static String formatDate(long time) {
        return DateFormat.format("yyyy.MM.dd", new Date(time)).toString();
    }
}
