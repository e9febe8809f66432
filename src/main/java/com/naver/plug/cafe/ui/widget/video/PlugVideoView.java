package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The video player of the community screens: plays on its own once prepared when told to, shows
 * its controls on a touch when they are enabled (a touch on a stopped full-screen player closes
 * it), and tells its listener when it leaves full screen.
 */
public class PlugVideoView extends VideoView {

    /** The player left full screen. */
    public interface OnCloseListener {
        void onClose();
    }

    private boolean shouldAutoplay;
    private boolean controlsToggleEnabled = true;
    private boolean fullscreen;
    private int fullButtonVisibility = View.VISIBLE;
    private OnCloseListener closeListener;
    private OnClickListener closeClickListener;
    private MediaController controller;

    public PlugVideoView(Context context) {
        super(context);
    }

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(player -> {
            if (listener != null) {
                listener.onPrepared(player);
            }
            if (shouldAutoplay) {
                start();
            }
        });
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setControlsToggleEnabled(boolean enabled) {
        controlsToggleEnabled = enabled;
    }

    /** The full-screen button of the controls. */
    public void setFullButtonVisibility(int visibility) {
        fullButtonVisibility = visibility;
    }

    public void setOnFullScreenListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnVideoCloseClickListener(OnClickListener listener) {
        closeClickListener = listener;
    }

    public void setFullscreen(boolean fullscreen) {
        boolean left = this.fullscreen && !fullscreen;
        this.fullscreen = fullscreen;
        if (left && closeListener != null) {
            closeListener.onClose();
        }
    }

    /** Back to the start, with nothing to play. */
    public void reset() {
        stopPlayback();
        setFullscreen(false);
    }

    /** Stops, and tells the close listener that the player is done. */
    public void stopVideo() {
        stopPlayback();
        setFullscreen(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fullscreen && !isPlaying() && closeClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            closeClickListener.onClick(this);
            return true;
        }
        if (controlsToggleEnabled && event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (controller == null) {
                controller = new MediaController(getContext(), fullButtonVisibility == View.VISIBLE);
                controller.setAnchorView(this);
                setMediaController(controller);
            }
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return true;
    }
}
