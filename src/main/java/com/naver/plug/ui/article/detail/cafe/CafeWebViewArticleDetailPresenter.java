/*
 * Life-cycle and event contract for the cafe web article presenter; onStart alone has a default
 * that does nothing, and every other call must be implemented.
 */
package com.naver.plug.ui.article.detail.cafe;

import com.naver.plug.cafe.ui.input.CommentInputPresenter;

/**
 * Presenter of a cafe article shown in a WebView, driven by its screen's life cycle.
 */
public interface CafeWebViewArticleDetailPresenter {
    void initView();

    default void onStart() {
    }

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRefresh();

    void onCommentEvent(CommentInputPresenter.Result event);
}
