/*
 * Serves the viewer from a list given once at construction; it keeps the caller's list, not a
 * copy, and never reports changes.
 */
package com.naver.plug.moot.ui.mediaviewer.adapter;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.data.MediaDataSource;

import java.util.List;

/**
 * A fixed list of media for the viewer.
 */
public class MediaViewerAdapter implements MediaDataSource {
    private final List<MootResponses.MootMediaResponse.Data> items;

    public MediaViewerAdapter(List<MootResponses.MootMediaResponse.Data> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int position) {
        // Positions outside 0 to getCount()-1 throw from List.get.
        return items.get(position);
    }

    @Override
    public void setOnChangedListener(OnChangedListener listener) {
        // the list never changes
    }
}
