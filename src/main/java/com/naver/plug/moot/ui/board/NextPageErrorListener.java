/*
 * Sends the error from a failed search request to MootBoardPostsAdapter.onNextPageError for the
 * adapter it was created with.
 */
package com.naver.plug.moot.ui.board;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class NextPageErrorListener implements ApiErrorListener {

    private final MootBoardPostsAdapter adapter;

    private NextPageErrorListener(MootBoardPostsAdapter adapter) {
        this.adapter = adapter;
    }

    public static ApiErrorListener create(MootBoardPostsAdapter adapter) {
        return new NextPageErrorListener(adapter);
    }

    /**
     * The adapter passes this on through notifyResult, which also clears its pending request.
     */
    @Override
    public void onError(PlugError error) {
        MootBoardPostsAdapter.onNextPageError(adapter, error);
    }
}
