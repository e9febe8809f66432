/*
 * Serves the list given at construction to the media viewer by position; the count and the items
 * come straight from that list.
 */
package com.naver.plug.cafe.ui.mediaviewer.adapter;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.mediaviewer.data.ListDataSource;

import java.util.List;

/**
 * A fixed list of media for the viewer; it never changes, so its listener is never called.
 */
public class MediaPagerAdapter implements ListDataSource {
    private final List<ArticleMedia> medias;

    /**
     * Keeps the caller's list itself, so later changes to it show through without any notice.
     */
    public MediaPagerAdapter(List<ArticleMedia> medias) {
        this.medias = medias;
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public ArticleMedia get(int position) {
        return medias.get(position);
    }

    @Override
    public void setOnChangedListener(ListDataObserver observer) {
    }
}
