/*
 * Click listener for a cell's thumbnail that keeps the cell holder and its bound item and hands
 * both to MediaItemHolder.onThumbnailClick, which selects the item and posts a
 * ThumbnailClickEvent. bind creates a new instance for each item, so a recycled cell never reports
 * the item it showed before.
 */
package com.naver.plug.ui.media.list;

import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;

public final class ThumbnailClickListener implements View.OnClickListener {
    private final MediaGridAdapter.MediaItemHolder holder;
    private final MootResponses.MootMediaResponse.Data data;

    private ThumbnailClickListener(MediaGridAdapter.MediaItemHolder holder, MootResponses.MootMediaResponse.Data data) {
        this.holder = holder;
        this.data = data;
    }

    public static View.OnClickListener create(MediaGridAdapter.MediaItemHolder holder, MootResponses.MootMediaResponse.Data data) {
        return new ThumbnailClickListener(holder, data);
    }

    @Override
    public void onClick(View v) {
        MediaGridAdapter.MediaItemHolder.onThumbnailClick(holder, data, v);
    }
}
