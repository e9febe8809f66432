/*
 * Lets the viewer drive each page through one view and three calls. getView returns the page's
 * view, show binds an ArticleMedia together with the dialog's From, and hide and release wind the
 * page down.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

/**
 * One page of the media viewer: show binds it (visible: the selected page), hide is called when
 * the page goes, release when the viewer is dragged back to its start.
 */
public interface MediaViewerContract {

    View getView();

    void show(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean visible);

    void hide();

    void release();
}
