/*
 * Close-button click listener bound to a presenter and the From value the viewer was opened with;
 * each click calls MediaViewerPresenter.handleCloseClick, which closes the viewer for BANNER and
 * otherwise stops the video and shows the thumbnail.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.view.View;

import com.naver.plug.ui.dialog.MediaViewerDialog;

/**
 * 닫기 버튼 클릭 핸들러
 */
public final class PresenterCloseClickListener implements View.OnClickListener {

    private final MediaViewerPresenter presenter;
    private final MediaViewerDialog.From from;

    private PresenterCloseClickListener(MediaViewerPresenter presenter, MediaViewerDialog.From from) {
        this.presenter = presenter;
        this.from = from;
    }

    public static View.OnClickListener create(MediaViewerPresenter presenter, MediaViewerDialog.From from) {
        return new PresenterCloseClickListener(presenter, from);
    }

    @Override
    public void onClick(View v) {
        MediaViewerPresenter.handleCloseClick(presenter, from, v);
    }
}
