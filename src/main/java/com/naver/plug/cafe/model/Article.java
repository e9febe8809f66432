/*
 * Holds one article as the lists show it, with public fields filled in directly, and turns its
 * write time into a day-level date string for display.
 */
package com.naver.plug.cafe.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An article of the cafe as the article lists show it. An articleId of -1 stands for an article
 * that has been deleted.
 */
public class Article {
    public int articleId;
    public int menuId;
    public String subject;
    public String writerNickname;
    public long writeDate;
    public int commentCount;
    public int readCount;
    public int likeCount;
    public String thumbnailImage;
    public boolean movie;
    public boolean gif;
    /** When the member liked it: the cursor of the liked articles of a profile. */
    public String likedItDateTime;

    public String getFormattedWriteDate() {
        // writeDate is read as epoch milliseconds and formatted in the device's time zone with a
        // new formatter on each call. For example, 0 gives 1970.01.01 in a UTC zone.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(writeDate));
    }
}
