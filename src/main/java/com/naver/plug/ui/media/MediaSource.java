package com.naver.plug.ui.media;

import com.naver.plug.cafe.api.response.ArticleMedia;

/**
 * The media a grid shows: images or videos, one after another.
 */
public interface MediaSource {

    boolean isVideos();

    int size();

    ArticleMedia get(int index);
}
