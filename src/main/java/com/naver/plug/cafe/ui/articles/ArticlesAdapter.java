package com.naver.plug.cafe.ui.articles;

/**
 * The article lists' shared kinds: how a list was scrolled to its menu, and the event of a next
 * page being asked for.
 */
public class ArticlesAdapter {

    public enum ScrollType { NONE, RESTORE, TOP }

    /** Posted when a list asks for its next page. */
    public static class LoadNextPageEvent {
    }
}
