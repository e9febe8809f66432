/*
 * Adapts MootBoardPostsAdapter's posts callback to the presenter. Each result, with its response
 * and error, goes unchanged to onBoardPostsLoaded, which hides loading, shows the list and applies
 * any pending scroll restore.
 */
package com.naver.plug.ui.article.main.articlelist;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.MootBoardPostsAdapter;

public final class BoardPostsCallback implements MootBoardPostsAdapter.PostsCallback {
    private final ArticlesMainPresenter presenter;

    private BoardPostsCallback(final ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static MootBoardPostsAdapter.PostsCallback create(final ArticlesMainPresenter presenter) {
        return new BoardPostsCallback(presenter);
    }

    @Override
    public void onResult(MootResponses.MootBoardPostsResponse response, PlugError error) {
        presenter.onBoardPostsLoaded(response, error);
    }
}
