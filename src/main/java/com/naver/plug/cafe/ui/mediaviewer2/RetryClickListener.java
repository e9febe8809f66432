/*
 * Holds the page, context, source and media from a visible show call. On click it hands them to
 * MediaViewerPage.onRetryClick, which runs show again, so the same media is reloaded and a fresh
 * retry listener is bound. The page creates a new instance each time it shows.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

public final class RetryClickListener implements View.OnClickListener {

    private final MediaViewerPage page;
    private final Context context;
    private final MediaViewerDialog.From from;
    private final ArticleMedia media;

    private RetryClickListener(MediaViewerPage page, Context context, MediaViewerDialog.From from, ArticleMedia media) {
        this.page = page;
        this.context = context;
        this.from = from;
        this.media = media;
    }

    public static View.OnClickListener create(MediaViewerPage page, Context context, MediaViewerDialog.From from, ArticleMedia media) {
        return new RetryClickListener(page, context, from, media);
    }

    @Override
    public void onClick(View v) {
        MediaViewerPage.onRetryClick(page, context, from, media, v);
    }
}
