/*
 * Click listener for a whole grid cell that keeps the row holder and the item bound to the cell
 * and hands both to MediaRowHolder.onItemClick, which selects the item and posts a ShowPostEvent.
 * bindItems creates a new instance on each bind, so the listener carries the item currently shown
 * in the cell.
 */
package com.naver.plug.ui.media.list;

import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;

public final class RowClickListener implements View.OnClickListener {
    private final MediaGridAdapter.MediaRowHolder row;
    private final MootResponses.MootMediaResponse.Data data;

    private RowClickListener(MediaGridAdapter.MediaRowHolder row, MootResponses.MootMediaResponse.Data data) {
        this.row = row;
        this.data = data;
    }

    public static View.OnClickListener create(MediaGridAdapter.MediaRowHolder row, MootResponses.MootMediaResponse.Data data) {
        return new RowClickListener(row, data);
    }

    @Override
    public void onClick(View v) {
        MediaGridAdapter.MediaRowHolder.onItemClick(row, data, v);
    }
}
