/*
 * A single shared error callback for next-page requests. Since it holds no list, every error goes
 * to MootMediaList.onLoadError, which only navigates to the main tab.
 */
package com.naver.plug.ui.media.list;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;

public final class SharedErrorListener implements ApiErrorListener {

    private static final SharedErrorListener instance = new SharedErrorListener();

    private SharedErrorListener() {
    }

    public static ApiErrorListener getInstance() {
        return instance;
    }

    @Override
    public void onError(PlugError error) {
        MootMediaList.onLoadError(error);
    }
}
