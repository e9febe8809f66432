/*
 * Wraps VideoView to add autoplay, an optional MediaController whose previous and next buttons
 * serve as close and full-screen actions, and a full-screen mode held by the main screen manager.
 * The constructor installs the only prepared listener the superclass sees; a caller's listener is
 * stored and called from it before autoplay starts. Touches reach the controller only while
 * controls are enabled, except that a finger lift on a stopped full-screen player becomes a close
 * click. setFullscreen is the one place that enters or leaves full screen, and the close listener
 * fires only when it goes from true to false.
 */
package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.naver.plug.cafe.ui.main.MainScreenManager;

/**
 * The video player of the community screens. Its controls (shown by a touch once enabled) carry
 * the full-screen button (next) and the close button (previous); it starts by itself when
 * prepared if autoplay is set. Leaving full screen tells the close listener; a touch on a stopped
 * full-screen player closes it.
 */
public class PlugVideoView extends VideoView {

    /**
     * Told when the controller's next button, which serves as the full-screen button, is clicked.
     */
    public interface OnFullScreenListener {
        void onFullScreen();
    }

    /** The player left full screen. */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Created only while controls are enabled, and null otherwise.
     */
    private MediaController controller;
    private boolean shouldAutoplay;
    private boolean controlsToggleEnabled;
    /**
     * Read only when setControlsToggleEnabled(true) builds the controller, so it must be set
     * before that call to take effect.
     */
    private int fullButtonVisibility = View.VISIBLE;
    private OnFullScreenListener onFullScreenListener;
    private OnCloseListener closeListener;
    /**
     * Lets setFullscreen tell a real exit from a repeated false, and lets reset and stopVideo
     * leave full screen only when the player is in it.
     */
    private boolean fullscreen;
    private View.OnClickListener onVideoCloseClickListener;
    /**
     * The caller's listener, kept here because the override below leaves the superclass slot to
     * the constructor's wrapper.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public PlugVideoView(Context context) {
        this(context, null);
    }

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super so the override doesn't capture it; the caller's listener runs
        // first, then autoplay starts playback.
        super.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (shouldAutoplay) {
                start();
            }
        });
    }

    /**
     * Overridden to store the listener rather than replace the wrapper, so autoplay keeps working
     * whatever listener a caller sets.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setControlsToggleEnabled(boolean enabled) {
        controlsToggleEnabled = enabled;
        if (enabled) {
            controller = new MediaController(getContext());
            // When the full button isn't VISIBLE, null goes in as the next listener, so the
            // controller's next button gets no action.
            controller.setPrevNextListeners(
                    fullButtonVisibility == View.VISIBLE ? v -> {
                        if (onFullScreenListener != null) {
                            onFullScreenListener.onFullScreen();
                        }
                    } : null,
                    v -> {
                        if (onVideoCloseClickListener != null) {
                            onVideoCloseClickListener.onClick(v);
                        }
                    });
            setMediaController(controller);
        } else {
            // Clearing both the field and the view's controller leaves no controls to show.
            controller = null;
            setMediaController(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A stopped full-screen player treats a finger lift as a close request and consumes it;
        // every other event falls through.
        if (fullscreen && !isPlaying() && onVideoCloseClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            onVideoCloseClickListener.onClick(this);
            return true;
        }
        // With controls disabled, the superclass handler is never called and the touch is reported
        // as not handled.
        return controlsToggleEnabled && super.onTouchEvent(event);
    }

    public void setFullButtonVisibility(int visibility) {
        fullButtonVisibility = visibility;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        onFullScreenListener = listener;
    }

    /**
     * This overload is picked by argument type: an OnCloseListener given here becomes the listener
     * setFullscreen calls on leaving full screen.
     */
    public void setOnFullScreenListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnVideoCloseClickListener(View.OnClickListener listener) {
        onVideoCloseClickListener = listener;
    }

    /** Into the main screen's full-screen layer, or out of it. */
    public void setFullscreen(boolean fullscreen) {
        // Computed before the field changes, and true only on a change from full screen to not, so
        // repeated false calls don't fire the close listener.
        boolean left = this.fullscreen && !fullscreen;
        this.fullscreen = fullscreen;
        if (fullscreen) {
            // The manager holds this view while it is in full screen; hideFullscreenVideo runs on
            // every false call, even when the player wasn't in full screen.
            MainScreenManager.setFullscreenVideo(this);
        } else {
            MainScreenManager.hideFullscreenVideo();
        }
        // Fired only after the manager has hidden the layer.
        if (left && closeListener != null) {
            closeListener.onClose();
        }
    }

    /** Back to no video, autoplay off. */
    public void reset() {
        // Stops playback, then clears autoplay so a later prepare doesn't start playing again.
        stopPlayback();
        shouldAutoplay = false;
        // Leaving through setFullscreen also notifies the close listener.
        if (fullscreen) {
            setFullscreen(false);
        }
    }

    /** Stops; a full-screen player leaves full screen (the close listener hears it). */
    public void stopVideo() {
        // Works like reset but keeps the autoplay setting.
        stopPlayback();
        if (fullscreen) {
            setFullscreen(false);
        }
    }
}
