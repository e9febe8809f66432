/*
 * Casts the Volley response to MootBoardPostsResponse and gives it to
 * MootBoardPostsAdapter.onNextPageLoaded. requestPosts attaches it to search requests.
 */
package com.naver.plug.moot.ui.board;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class NextPageResponseListener implements Response.Listener {

    private final MootBoardPostsAdapter adapter;

    private NextPageResponseListener(MootBoardPostsAdapter adapter) {
        this.adapter = adapter;
    }

    public static Response.Listener create(MootBoardPostsAdapter adapter) {
        return new NextPageResponseListener(adapter);
    }

    @Override
    public void onResponse(Object response) {
        // Any other response type throws ClassCastException here.
        MootBoardPostsAdapter.onNextPageLoaded(adapter, (MootResponses.MootBoardPostsResponse) response);
    }
}
