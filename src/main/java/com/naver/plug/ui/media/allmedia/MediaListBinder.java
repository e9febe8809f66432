/*
 * Presents a MediaSource as a ListDataSource: get and getCount read straight through to the
 * source, so with an ArticleMediaList as the source, reading an item near the end starts the next
 * page. At most one observer at a time is hooked to the source's load results through a
 * LoadCallbackWrapper.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.mediaviewer.data.ListDataSource;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.media.MediaSource;

public class MediaListBinder implements ListDataSource {
    private final MediaSource source;
    private ArticleMediaList.LoadCallback wrappedCallback;

    public MediaListBinder(MediaSource source) {
        this.source = source;
    }

    @Override
    public ArticleMedia get(int position) {
        return source.get(position);
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public void setOnChangedListener(ListDataObserver observer) {
        // Removing the previous wrapper first means that replacing the observer, or clearing it
        // with null, leaves no stale callback on the source.
        if (wrappedCallback != null) {
            source.removeListener(wrappedCallback);
            wrappedCallback = null;
        }

        if (observer != null) {
            wrappedCallback = LoadCallbackWrapper.create(observer);
            source.addListener(wrappedCallback);
        }
    }

    public static void notifyObserver(ListDataObserver observer, ArticleListResponse response, PlugError error) {
        // Failed loads come with a null response and are dropped, so the observer hears only about
        // pages that arrived; the error is not passed on.
        if (response != null) {
            observer.onDataChanged();
        }
    }
}
