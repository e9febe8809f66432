/*
 * Presents a MediaSource as a MediaDataSource by forwarding item and count lookups to it. The
 * source's load notifications become change callbacks through a ListenerBridge that this adapter
 * registers on the source.
 */
package com.naver.plug.ui.media.list;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.data.MediaDataSource;
import com.naver.plug.ui.media.MediaSource;

public class MediaSourceAdapter implements MediaDataSource {

    private final MediaSource source;

    private MootMediaList.MediaListener listener;

    public MediaSourceAdapter(MediaSource source) {
        this.source = source;
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int index) {
        // Index -1 yields null here and never reaches the source.
        if (index == -1) {
            return null;
        }
        return source.getItem(index);
    }

    @Override
    public int getCount() {
        return source.getItemCount();
    }

    @Override
    public void setOnChangedListener(final OnChangedListener listener) {
        if (this.listener != null) {
            source.removeListener(this.listener);
            this.listener = null;
        }

        if (listener != null) {
            this.listener = ListenerBridge.wrap(listener);
            source.addListener(this.listener);
        }
    }

    /**
     * Only a non-null response triggers onChanged. A failed reload, which arrives with a null
     * response, produces no change callback.
     */
    public static void notifyIfLoaded(OnChangedListener listener, MootResponses.MootMediaResponse response, PlugError error) {
        if (response != null) {
            listener.onChanged();
        }
    }
}
