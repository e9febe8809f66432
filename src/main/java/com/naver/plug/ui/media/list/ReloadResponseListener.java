/*
 * Volley listener for reload requests. It casts the response to a MootMediaResponse and passes it
 * with its list to MootMediaList.onRefreshed, which replaces the items and notifies listeners.
 */
package com.naver.plug.ui.media.list;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

public final class ReloadResponseListener implements Response.Listener {

    private final MootMediaList mediaList;

    private ReloadResponseListener(MootMediaList mediaList) {
        this.mediaList = mediaList;
    }

    public static Response.Listener create(MootMediaList mediaList) {
        return new ReloadResponseListener(mediaList);
    }

    @Override
    public void onResponse(Object response) {
        MootMediaList.onRefreshed(mediaList, (MootResponses.MootMediaResponse) response);
    }
}
