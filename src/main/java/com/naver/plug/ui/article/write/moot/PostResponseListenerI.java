/*
 * Receives a Volley response and passes it to ArticleWritePresenter.onPostLoaded for the presenter
 * captured at creation.
 */
package com.naver.plug.ui.article.write.moot;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class PostResponseListenerI implements Response.Listener {
    private final ArticleWritePresenter presenter;

    private PostResponseListenerI(ArticleWritePresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ArticleWritePresenter presenter) {
        return new PostResponseListenerI(presenter);
    }

    @Override
    public void onResponse(Object obj) {
        // Because the listener type is raw, the cast to MootBoardPostResponse is only checked
        // here; any other object makes it throw ClassCastException.
        ArticleWritePresenter.onPostLoaded(this.presenter, (MootResponses.MootBoardPostResponse) obj);
    }
}
