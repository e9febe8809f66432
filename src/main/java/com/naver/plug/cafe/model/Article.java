package com.naver.plug.cafe.model;

/** A cafe article as the lists show it. */
public class Article {
    public int articleId;
}
