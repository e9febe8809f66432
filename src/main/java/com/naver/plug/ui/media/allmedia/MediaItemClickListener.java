/*
 * Click listener for a thumbnail, made on each bind. It keeps the holder, context and media from
 * that bind and forwards them to MediaItemHolder.handleClick, which shows a login or join dialog
 * or selects the media and posts MediaClickEvent.
 */
package com.naver.plug.ui.media.allmedia;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;

public final class MediaItemClickListener implements View.OnClickListener {
    private final AllMediaAdapter.MediaItemHolder holder;
    private final Context context;
    private final ArticleMedia media;

    private MediaItemClickListener(AllMediaAdapter.MediaItemHolder holder, Context context, ArticleMedia media) {
        this.holder = holder;
        this.context = context;
        this.media = media;
    }

    public static View.OnClickListener create(AllMediaAdapter.MediaItemHolder holder, Context context, ArticleMedia media) {
        return new MediaItemClickListener(holder, context, media);
    }

    @Override
    public void onClick(View view) {
        AllMediaAdapter.MediaItemHolder.handleClick(holder, context, media, view);
    }
}
