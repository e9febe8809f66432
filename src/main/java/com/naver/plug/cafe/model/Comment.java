package com.naver.plug.cafe.model;

/**
 * A comment of a cafe article. A comment not yet saved has id -1.
 */
public class Comment {
    public int id = -1;
    public int articleId;
}
