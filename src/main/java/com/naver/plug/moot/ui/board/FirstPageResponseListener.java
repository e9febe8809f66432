/*
 * Casts the Volley response to MootBoardPostsResponse and gives it to
 * MootBoardPostsAdapter.onFirstPageLoaded. requestPosts attaches it to every board-list request,
 * later pages included.
 */
package com.naver.plug.moot.ui.board;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class FirstPageResponseListener implements Response.Listener {

    private final MootBoardPostsAdapter adapter;

    private FirstPageResponseListener(MootBoardPostsAdapter adapter) {
        this.adapter = adapter;
    }

    public static Response.Listener create(MootBoardPostsAdapter adapter) {
        return new FirstPageResponseListener(adapter);
    }

    @Override
    public void onResponse(Object response) {
        // Any other response type throws ClassCastException here.
        MootBoardPostsAdapter.onFirstPageLoaded(adapter, (MootResponses.MootBoardPostsResponse) response);
    }
}
