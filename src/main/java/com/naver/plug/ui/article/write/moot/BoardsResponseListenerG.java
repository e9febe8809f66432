/*
 * Receives a Volley response and hands it to ArticleWritePresenter.onBoardsLoaded for the
 * presenter captured at creation.
 */
package com.naver.plug.ui.article.write.moot;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class BoardsResponseListenerG implements Response.Listener {
    private final ArticleWritePresenter presenter;

    private BoardsResponseListenerG(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ArticleWritePresenter presenter) {
        return new BoardsResponseListenerG(presenter);
    }

    @Override
    public void onResponse(Object obj) {
        // The listener is a raw Response.Listener, so this cast is only checked at run time; a
        // response of another type throws ClassCastException here.
        ArticleWritePresenter.onBoardsLoaded(this.presenter, (MootResponses.MootBoards) obj);
    }
}
