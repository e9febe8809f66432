/*
 * Error callback for a list reload. It binds a PlugError to the MootMediaList that started the
 * refresh and passes both to onRefreshError, which forwards the error to that list's listeners.
 */
package com.naver.plug.ui.media.list;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class ReloadErrorListener implements ApiErrorListener {

    private final MootMediaList mediaList;

    private ReloadErrorListener(MootMediaList mediaList) {
        this.mediaList = mediaList;
    }

    public static ApiErrorListener create(MootMediaList mediaList) {
        return new ReloadErrorListener(mediaList);
    }

    @Override
    public void onError(PlugError error) {
        MootMediaList.onRefreshError(mediaList, error);
    }
}
