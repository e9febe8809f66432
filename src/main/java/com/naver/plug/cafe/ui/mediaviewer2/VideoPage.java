/*
 * Manages one video slot: a thumbnail with a play icon over a PlugVideoView, plus error and
 * encoding layouts and a data alert shown off Wi-Fi. bind resets the view and the layouts, loads
 * the thumbnail and attaches the listener classes in this package. playWithNetworkCheck is the
 * entry to playback: it warns when there is no network, shows the data alert on a connection that
 * is not Wi-Fi, or fetches play info, which either sets the video URI with autoplay or shows the
 * encoding layout. onConfirmClick and onCancelClick report the choice to the FullscreenListener
 * set by setListener.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.VideoPlayedRequest;
import com.naver.plug.cafe.api.requests.VideoRequests;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.FileUriResolver;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import app.strings.NativeStrings;

public class VideoPage {

    private static final String TAG = null;

    public PlugVideoView videoView;
    private View errorView;
    private View encodingLayout;
    private ImageView thumb;
    private ImageView thumbPlay;
    private View dataAlertLayout;
    private View confirmButton;
    private View cancelButton;
    /**
     * Receives notifyFullscreenChanged calls; each bind replaces it, and it is null before the
     * first bind.
     */
    private FullscreenListener listener;

    static {
        // Runs once when the class loads, before any instance exists.
        NativeStrings.a(VideoPage.class, 1508);
    }

    public interface FullscreenListener {

        void onFullscreenChanged(boolean fullscreen);
    }

    public VideoPage(View itemView, boolean hideFullButton) {
        videoView = (PlugVideoView) itemView.findViewById(R.id.video_view);
        errorView = itemView.findViewById(R.id.video_error_view);
        encodingLayout = itemView.findViewById(R.id.video_encoding_layout);
        thumb = (ImageView) itemView.findViewById(R.id.video_thumb);
        thumbPlay = (ImageView) itemView.findViewById(R.id.video_thumb_play);
        dataAlertLayout = itemView.findViewById(R.id.video_data_alert_layout);
        confirmButton = itemView.findViewById(R.id.btn_confirm);
        cancelButton = itemView.findViewById(R.id.cancel);

        // Hides the view's own full-screen button when the caller asks; nothing in this class
        // shows it again.
        if (hideFullButton) {
            videoView.setFullButtonVisibility(View.GONE);
        }
    }

    public void bind(final Context context, final String articleId, final String thumbnailUrl) {

        // A null context leaves the page untouched, including any listeners from a previous bind.
        if (context == null || videoView == null) {
            return;
        }

        // Every bind starts from the thumbnail state: the alert, error and encoding layouts are
        // hidden, and the thumbnail and play icon are shown.
        dataAlertLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        encodingLayout.setVisibility(View.GONE);

        thumb.setVisibility(View.VISIBLE);
        thumbPlay.setVisibility(View.VISIBLE);

        // Autoplay and the control toggle start off. enableControls turns the toggle on once the
        // player is prepared, and a play-info response with a URL turns autoplay on.
        videoView.reset();
        videoView.setShouldAutoplay(false);
        videoView.setControlsToggleEnabled(false);
        videoView.setOnPreparedListener(VideoPreparedListener.create(this));
        videoView.setOnFullScreenListener(VideoFullscreenListener.create(this));
        videoView.setOnErrorListener(MediaErrorListener.create(this, context));

        // The URL tag suppresses a second request for the same URL while one is pending. Both
        // callbacks clear the tag, so binding the same URL after the load finishes requests it
        // again. A null URL matches a cleared tag, so no load starts.
        if (!TextUtils.equals(thumbnailUrl, (String) thumb.getTag(R.id.glide_image_url_tag))) {
            thumb.setTag(R.id.glide_image_url_tag, thumbnailUrl);
            Glide
                    .with(context)
                    .load(thumbnailUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            getThumb(VideoPage.this).setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The video view is made visible only once a thumbnail loads;
                            // returning false in both callbacks lets Glide set the image or its
                            // failure state.
                            videoView.setVisibility(View.VISIBLE);
                            getThumb(VideoPage.this).setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .dontAnimate()
                    .into(thumb);
        }

        thumb.setOnClickListener(CloseClickListener.create(this));

        confirmButton.setOnClickListener(FullscreenClickListener.create(this));
        cancelButton.setOnClickListener(RetryClickListener2.create(this));

        // The object from VideoPlaybackCallback.create becomes the FullscreenListener.
        setListener(VideoPlaybackCallback.create(this, context, articleId));
    }

    public void notifyFullscreenChanged(boolean fullscreen) {
        if (listener != null) {
            listener.onFullscreenChanged(fullscreen);
        }
    }

    public void showThumbnail() {
        thumb.setVisibility(View.VISIBLE);
        thumbPlay.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        ((TextView) errorView.findViewById(R.id.message)).setText(message);

        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * Reached only through playWithNetworkCheck. A null context or an empty id does nothing;
     * otherwise the thumbnail hides before the play-info request is sent.
     */
    private void requestPlayback(final Context context, final String articleId) {

        if (context == null || TextUtils.isEmpty(articleId)) {
            return;
        }

        thumb.setVisibility(View.GONE);
        thumbPlay.setVisibility(View.GONE);

        VideoRequests.playInfo(articleId).execute(context,
                new com.naver.plug.core.api.request.RequestListener() {
                    @Override
                    public void onSuccess(Response response) {
                        handlePlayInfo((Responses.VideoPlayInfo) response);
                    }

                    public void handlePlayInfo(Responses.VideoPlayInfo response) {
                        // Playback needs both a finished encode and a URL. For example, a response
                        // with isEncodingComplete true but an empty playUrl still shows the
                        // encoding layout.
                        if (response.isEncodingComplete == false || TextUtils.isEmpty(response.playUrl)) {
                            getEncodingLayout(VideoPage.this).setVisibility(View.VISIBLE);
                        } else {
                            Uri fileUri = FileUriResolver.toUri(response.playUrl);
                            // A failure while setting the URI is only logged; fetchInfo below
                            // still runs for any response that has a URL.
                            try {
                                videoView.setVideoURI(fileUri);
                                videoView.setShouldAutoplay(true);
                                getDataAlertLayout(VideoPage.this).setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.d(getTag(), NativeStrings.a(5550), e);
                            }
                            // Sends a VideoPlayedRequest for the article once play info arrives;
                            // the request's result is not read.
                            fetchInfo(VideoPage.this, context, articleId);
                        }
                    }
                });
    }

    public static void enableControls(VideoPage page, MediaPlayer mp) {
        page.videoView.setControlsToggleEnabled(true);
    }

    public static void openFullscreen(VideoPage page) {
        MainScreenManager.setFullscreenVideo(page.videoView);
    }

    public static boolean onPlaybackError(VideoPage page, Context context, MediaPlayer mp, int what, int extra) {
        // Leaves full screen before showing the load error in the error view.
        page.videoView.setFullscreen(false);
        page.showError(context.getString(R.string.unable_load_videos)); // 동영상 오류
        return false;
    }

    /**
     * Reports true for confirm and leaves the data alert as it is, unlike onCancelClick, which
     * hides it first.
     */
    public static void onConfirmClick(VideoPage page, View v) {
        page.notifyFullscreenChanged(true);
    }

    public static void onCancelClick(VideoPage page, View v) {
        page.dataAlertLayout.setVisibility(View.GONE);
        page.notifyFullscreenChanged(false);
    }

    public static void hideDataAlert(VideoPage page, View v) {
        page.dataAlertLayout.setVisibility(View.GONE);
    }

    private void fetchPlayInfo(Context context, String articleId) {
        Request<VideoPlayedRequest.Result> request = VideoPlayedRequest.create(articleId);
        // VideoPlayedRequest.create may return null, in which case nothing is sent.
        if (request != null) {
            request.execute(context);
        }
    }

    public static void fetchInfo(VideoPage page, Context context, String articleId) {
        page.fetchPlayInfo(context, articleId);
    }

    /**
     * Checks run in order. With no network, an alert dialog shows. With a visible thumbnail on a
     * connection that is not Wi-Fi, the data alert shows instead of playback. Otherwise play info
     * is requested, so with thumbVisible false a non-Wi-Fi connection plays at once.
     */
    public static void playWithNetworkCheck(VideoPage page, Context context, String articleId, boolean thumbVisible) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            AlertDialogFragmentView.create(context,
                    context.getString(R.string.internet_not_connected_error)).show();
        } else if (thumbVisible && !NetworkUtils.isWifiConnected(context)) {
            page.dataAlertLayout.setVisibility(View.VISIBLE);
        } else {
            page.requestPlayback(context, articleId);
        }
    }

    // pause the video view if it is playing
    public void pauseIfPlaying() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public static ImageView getThumb(VideoPage page) {
        return page.thumb;
    }

    public static View getEncodingLayout(VideoPage page) {
        return page.encodingLayout;
    }

    public static View getDataAlertLayout(VideoPage page) {
        return page.dataAlertLayout;
    }

    public static String getTag() {
        return TAG;
    }

    public FullscreenListener getListener() {
        return listener;
    }

    public void setListener(FullscreenListener listener) {
        this.listener = listener;
    }
}
