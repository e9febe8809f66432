/*
 * Playback completion listener that carries a presenter and its From value and passes each
 * completion to MediaViewerPresenter.handleCompletion, which posts a close request only when From
 * is BANNER and does nothing otherwise.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.media.MediaPlayer;

import com.naver.plug.ui.dialog.MediaViewerDialog;

/**
 * 재생 완료 핸들러
 */
public final class PresenterCompletionListener implements MediaPlayer.OnCompletionListener {

    private final MediaViewerPresenter presenter;
    private final MediaViewerDialog.From from;

    private PresenterCompletionListener(MediaViewerPresenter presenter, MediaViewerDialog.From from) {
        this.presenter = presenter;
        this.from = from;
    }

    public static MediaPlayer.OnCompletionListener create(MediaViewerPresenter presenter, MediaViewerDialog.From from) {
        return new PresenterCompletionListener(presenter, from);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaViewerPresenter.handleCompletion(presenter, from, mp);
    }
}
