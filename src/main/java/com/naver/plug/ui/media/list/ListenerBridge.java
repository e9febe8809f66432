package com.naver.plug.ui.media.list;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.MediaViewerContract.Source;

/**
 * Turns media-list callbacks into viewer callbacks; each wrap call makes a new bridge.
 */
public final class ListenerBridge implements MootMediaList.MediaListener {

    private final Source.Listener callback;

    private ListenerBridge(Source.Listener callback) {
        this.callback = callback;
    }

    public static MootMediaList.MediaListener wrap(Source.Listener listener) {
        return new ListenerBridge(listener);
    }

    @Override
    public void onMediaLoaded(MootResponses.MootMediaResponse response, PlugError error) {
        MediaSourceAdapter.notifyIfLoaded(callback, response, error);
    }
}
