/*
 * Drives one video page of a media viewer. When activating, bindData sets up the VideoPage player
 * and wires its fullscreen, close and completion callbacks through small listener objects, which
 * call back into the static methods here; when deactivating, it releases the player. The From
 * value decides whether those callbacks post a close event or stop playback and show the thumbnail
 * again. A DRAGGING event from the bus sets dragging, which makes the next fullscreen callback be
 * dropped.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;
import com.squareup.otto.Subscribe;

public class MediaViewerPresenter implements MediaViewer {
    private final View view;
    private final VideoPage player;

    /**
     * Set by setPendingAutoPlay and used up once by the next activating bindData, which then calls
     * dispatchFullscreen(true).
     */
    private boolean pendingAutoPlay;
    private boolean dragging;
    private boolean attached;

    public MediaViewerPresenter(View view) {
        this.view = view;
        player = new VideoPage(view, true);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bindData(Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean activate) {
        if (activate) {
            player.setupVideo(context, data.postVideo.content.videoId, data.postVideo.content.imageUrl);
            // The listener already on the player is wrapped rather than replaced, so
            // notifyPlayback can filter callbacks and still forward the rest to it.
            VideoPage.FullscreenListener original = player.getListener();
            player.setListener(PlayerCallbackBridge.of(this, original));
            player.videoView.setOnVideoCloseClickListener(VideoCloseClickListener.of(this, from));
            player.videoView.setOnCompletionListener(VideoCompletionListener.of(this, from));

            if (pendingAutoPlay) {
                // Cleared before dispatching, so a later bind does not trigger fullscreen a second
                // time.
                pendingAutoPlay = false;
                player.dispatchFullscreen(true);
            }
            registerBus();
        } else {
            player.release();
            unregisterBus();
        }
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void recycle() {
        unregisterBus();
    }

    /**
     * When no drag is pending, forwards to the wrapped listener and posts a GONE visibility event
     * for each fullscreen change.
     */
    public static void notifyPlayback(MediaViewerPresenter presenter, VideoPage.FullscreenListener original, boolean isFullscreen) {
        // A drag just happened: swallow this one callback
        if (presenter.dragging) {
            presenter.dragging = false;
            return;
        }

        original.onFullscreenChanged(isFullscreen);
        EventBusHelper.post(new MootMediaViewerDialog.VisibilityEvent(View.GONE));
    }

    /**
     * Viewers opened from BANNER close entirely; any other source stops the video, shows the
     * thumbnail and posts VISIBLE, undoing the GONE that notifyPlayback posts.
     */
    public static void onCloseClicked(MediaViewerPresenter presenter, MootMediaViewerDialog.From from, View v) {
        if (from == MootMediaViewerDialog.From.BANNER) {
            presenter.postDismissEvent();
        } else {
            presenter.player.videoView.stopVideo();
            presenter.player.showThumb();
            EventBusHelper.post(new MootMediaViewerDialog.VisibilityEvent(View.VISIBLE));
        }
    }

    /**
     * Only BANNER closes the viewer when playback ends; other sources leave the player as it is.
     */
    public static void onPlaybackCompleted(MediaViewerPresenter presenter, MootMediaViewerDialog.From from, MediaPlayer player) {
        if (from == MootMediaViewerDialog.From.BANNER) {
            presenter.postDismissEvent();
        }
    }

    public void setPendingAutoPlay(boolean autoPlay) {
        pendingAutoPlay = autoPlay;
    }

    private void postDismissEvent() {
        EventBusHelper.post(new MootMediaViewerDialog.CloseEvent());
    }

    /**
     * The attached flag keeps registration single, so repeated activating binds register once and
     * a second unregister does nothing.
     */
    private void registerBus() {
        if (!attached) {
            attached = true;
            EventBusHelper.register(this);
        }
    }

    private void unregisterBus() {
        if (attached) {
            attached = false;
            EventBusHelper.unregister(this);
        }
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent event) {
        // Only DRAGGING sets the flag and nothing here clears it except notifyPlayback, so it
        // stays set until the next fullscreen callback.
        if (event.state == DragView.DragState.DRAGGING) {
            dragging = true;
        }
    }
}
