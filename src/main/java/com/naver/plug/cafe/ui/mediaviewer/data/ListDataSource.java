/*
 * Lets a viewer read media by index, from 0 to getCount() - 1, and register one observer to
 * refresh when the data changes.
 */
package com.naver.plug.cafe.ui.mediaviewer.data;

import com.naver.plug.cafe.api.response.ArticleMedia;

/**
 * The media a viewer pages through; tells its listener when the list changes.
 */
public interface ListDataSource {

    interface ListDataObserver {
        void onDataChanged();
    }

    int getCount();

    ArticleMedia get(int position);

    void setOnChangedListener(ListDataObserver observer);
}
