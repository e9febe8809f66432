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
 * prepared if autoplay is set.
 */
public class PlugVideoView extends VideoView {

    public interface OnFullScreenListener {
        void onFullScreen();
    }

    private MediaController controller;
    private boolean shouldAutoplay;
    private boolean controlsToggleEnabled;
    private int fullButtonVisibility = View.VISIBLE;
    private OnFullScreenListener onFullScreenListener;
    private View.OnClickListener onVideoCloseClickListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public PlugVideoView(Context context) {
        this(context, null);
    }

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (shouldAutoplay) {
                start();
            }
        });
    }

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
            controller = null;
            setMediaController(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controlsToggleEnabled && super.onTouchEvent(event);
    }

    public void setFullButtonVisibility(int visibility) {
        fullButtonVisibility = visibility;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        onFullScreenListener = listener;
    }

    public void setOnVideoCloseClickListener(View.OnClickListener listener) {
        onVideoCloseClickListener = listener;
    }

    /** Into the main screen's full-screen layer, or out of it. */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            MainScreenManager.setFullscreenVideo(this);
        } else {
            MainScreenManager.hideFullscreenVideo();
        }
    }

    /** Back to no video, autoplay off. */
    public void reset() {
        stopPlayback();
        shouldAutoplay = false;
    }

    public void stopVideo() {
        stopPlayback();
    }
}
