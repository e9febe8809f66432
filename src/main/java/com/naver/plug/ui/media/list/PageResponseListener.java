/*
 * Volley listener for next-page requests. It casts the untyped response to a MootMediaResponse and
 * hands it, with the list that issued the request, to MootMediaList.onPageLoaded for appending.
 */
package com.naver.plug.ui.media.list;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class PageResponseListener implements Response.Listener {

    private final MootMediaList mediaList;

    private PageResponseListener(MootMediaList mediaList) {
        this.mediaList = mediaList;
    }

    public static Response.Listener create(MootMediaList mediaList) {
        return new PageResponseListener(mediaList);
    }

    @Override
    public void onResponse(Object response) {
        MootMediaList.onPageLoaded(mediaList, (MootResponses.MootMediaResponse) response);
    }
}
