/*
 * Adapts a ListDataSource.ListDataObserver to the LoadCallback interface so that MediaListBinder
 * can register an observer with a MediaSource; each load result goes to
 * MediaListBinder.notifyObserver, which tells the observer only when a page arrived.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.cafe.ui.mediaviewer.data.ListDataSource;
import com.naver.plug.core.api.PlugError;

public final class LoadCallbackWrapper implements ArticleMediaList.LoadCallback {
    private final ListDataSource.ListDataObserver observer;

    private LoadCallbackWrapper(ListDataSource.ListDataObserver observer) {
        this.observer = observer;
    }

    public static ArticleMediaList.LoadCallback create(ListDataSource.ListDataObserver observer) {
        return new LoadCallbackWrapper(observer);
    }

    @Override
    public void onResult(ArticleListResponse response, PlugError error) {
        MediaListBinder.notifyObserver(observer, response, error);
    }
}
