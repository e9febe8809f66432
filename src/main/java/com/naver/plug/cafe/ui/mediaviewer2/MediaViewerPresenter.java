/*
 * Drives one VideoPage for the media viewer. show either renders an error or binds the video and
 * installs wrapping listeners, and in both cases it registers this presenter on the event bus
 * until hide or show(false) unregisters it. Drag events from the bus arm a one-shot flag that
 * swallows the next fullscreen change; other changes reach the page's own listener and hide the
 * dialog. Close clicks and playback completion close the viewer when it was opened from a banner;
 * otherwise a close click returns to the thumbnail.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.squareup.otto.Subscribe;

/**
 * Media Viewer 프레젠터
 */
public class MediaViewerPresenter implements MediaViewerContract {

    private final View view;
    private final VideoPage videoPlayer;
    /**
     * Armed by a DRAGGING event and cleared by the next fullscreen change, which it suppresses.
     */
    private boolean ignoreNextClose;
    /**
     * Tracks event-bus registration so that register and unregister each take effect once per show
     * cycle.
     */
    private boolean registered;
    /**
     * Set by setAutoPlay and consumed by the next show that binds a video.
     */
    private boolean pendingAutoPlay;

    public MediaViewerPresenter(View view) {
        this.view = view;
        this.videoPlayer = new VideoPage(view, true);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void show(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean toShow) {
        if (toShow) {
            if (media.hasError(true)) {
                videoPlayer.showError(media.getErrorMessage(true));
            } else {
                videoPlayer.bind(context, media.vid, media.logoImage);
                // The current listener must be read before it is replaced so the wrapper delegates
                // to it; read afterwards, it would be the wrapper itself.
                VideoPage.FullscreenListener originalListener = videoPlayer.getListener();
                videoPlayer.setListener(PresenterStateCallback.create(this, originalListener));
                videoPlayer.videoView.setOnVideoCloseClickListener(PresenterCloseClickListener.create(this, from));
                videoPlayer.videoView.setOnCompletionListener(PresenterCompletionListener.create(this, from));

                // Cleared here so auto-play starts once; media with an error leaves it pending for
                // a later show.
                if (this.pendingAutoPlay) {
                    this.pendingAutoPlay = false;
                    videoPlayer.notifyFullscreenChanged(true);
                }
            }
            register();
        } else {
            videoPlayer.pauseIfPlaying();
            unregister();
        }
    }

    /**
     * Returns early when a drag armed ignoreNextClose, so one change is eaten per arming;
     * otherwise it forwards to the wrapped listener and posts a GONE visibility event.
     */
    public static void handleStateChange(MediaViewerPresenter self, VideoPage.FullscreenListener originalListener, boolean entered) {
        if (self.ignoreNextClose) {
            self.ignoreNextClose = false;
            return;
        }

        originalListener.onFullscreenChanged(entered);
        EventBusHelper.post(new MediaViewerDialog.VisibilityEvent(View.GONE));
    }

    public static void handleCloseClick(MediaViewerPresenter self, MediaViewerDialog.From from, View v) {
        if (from == MediaViewerDialog.From.BANNER) {
            self.postCloseEvent();
        } else {
            // Non-banner sources stop the video, show its thumbnail again and post VISIBLE instead
            // of closing.
            self.videoPlayer.videoView.stopVideo();
            self.videoPlayer.showThumbnail();
            EventBusHelper.post(new MediaViewerDialog.VisibilityEvent(View.VISIBLE));
        }
    }

    public static void handleCompletion(MediaViewerPresenter self, MediaViewerDialog.From from, MediaPlayer mp) {
        if (from == MediaViewerDialog.From.BANNER) {
            self.postCloseEvent();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.pendingAutoPlay = autoPlay;
    }

    private void postCloseEvent() {
        EventBusHelper.post(new MediaViewerDialog.CloseRequestEvent());
    }

    private void register() {
        if (!this.registered) {
            this.registered = true;
            EventBusHelper.register(this);
        }
    }

    private void unregister() {
        if (this.registered) {
            this.registered = false;
            EventBusHelper.unregister(this);
        }
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent event) {
        // Any number of DRAGGING events only arm the flag, so still only one fullscreen change is
        // skipped.
        if (event.state == DragView.DragState.DRAGGING) {
            this.ignoreNextClose = true;
        }
    }

    @Override
    public void hide() {
        unregister();
    }

    @Override
    public void release() {
    }
}
