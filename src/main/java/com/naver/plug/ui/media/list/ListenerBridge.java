/*
 * Adapts a MediaDataSource change callback to the MootMediaList listener interface. Each load
 * result a media source reports is passed, with the wrapped callback, to
 * MediaSourceAdapter.notifyIfLoaded.
 */
package com.naver.plug.ui.media.list;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.data.MediaDataSource;

public final class ListenerBridge implements MootMediaList.MediaListener {

    private final MediaDataSource.OnChangedListener callback;

    private ListenerBridge(MediaDataSource.OnChangedListener callback) {
        this.callback = callback;
    }

    public static MootMediaList.MediaListener wrap(MediaDataSource.OnChangedListener listener) {
        return new ListenerBridge(listener);
    }

    @Override
    public void onMediaLoaded(MootResponses.MootMediaResponse response, PlugError error) {
        // Whether the callback fires is decided by notifyIfLoaded, not here.
        MediaSourceAdapter.notifyIfLoaded(callback, response, error);
    }
}
