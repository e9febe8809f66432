/*
 * Item-view click listener used only in video lists. It forwards the row holder and the media
 * captured at bind to MediaRowHolder.handleItemClick, which selects the media and posts
 * MediaSelectEvent.
 */
package com.naver.plug.ui.media.allmedia;

import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;

public final class MediaRowClickListener implements View.OnClickListener {
    private final AllMediaAdapter.MediaRowHolder presenter;
    private final ArticleMedia media;

    private MediaRowClickListener(AllMediaAdapter.MediaRowHolder presenter, ArticleMedia media) {
        this.presenter = presenter;
        this.media = media;
    }

    public static View.OnClickListener create(AllMediaAdapter.MediaRowHolder presenter, ArticleMedia media) {
        return new MediaRowClickListener(presenter, media);
    }

    @Override
    public void onClick(View view) {
        AllMediaAdapter.MediaRowHolder.handleItemClick(presenter, media, view);
    }
}
