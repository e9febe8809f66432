package com.naver.plug.ui.media;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * The media a grid shows: images or videos, one after another (a cafe's article media, or the
 * lounge's items).
 */
public interface MediaSource {

    boolean isVideos();

    boolean isImages();

    int size();

    ArticleMedia get(int index);

    MootResponses.MootMediaResponse.Data getItem(int position);
}
