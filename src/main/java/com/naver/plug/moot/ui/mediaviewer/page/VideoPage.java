/*
 * Controls one video slot, made up of a thumbnail with a play badge, a mobile-data alert, an
 * encoding notice, an error view and a PlugVideoView. setupVideo resets the overlays, configures
 * the player without autoplay and installs listener objects that call back into this class's
 * static handlers. It loads the orientation-sized thumbnail only when its URL changed, and finally
 * stores a key callback as the fullscreen listener. Loading runs checkNetworkAndLoad, then
 * fetchVideoKey, then playVideo. playVideo sets the first fully encoded source on the player, or
 * shows the encoding notice. Player errors and failed loads end in showError.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.VideoPlayRequests;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.FileUriResolver;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.request.video.RequestParams;
import com.naver.plug.moot.api.request.video.VideoUrlRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.video.VideoUrl;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import java.util.ArrayList;
import java.util.List;

public class VideoPage {

    public PlugVideoView videoView;
    private View errorView;
    private View encodingLayout;
    private ImageView thumbView;
    private ImageView thumbPlayView;
    private View dataAlertLayout;
    private View confirmButton;
    private View cancelButton;

    /**
     * This receives fullscreen changes through dispatchFullscreen. setupVideo sets it to the
     * callback from VideoKeyCallback.of, replacing any earlier one.
     */
    private FullscreenListener listener;

    /**
     * This only fires VideoPlayRequests.requestPlay without a result listener, so nothing in this
     * class reacts to its outcome.
     */
    public static void startLoading(VideoPage owner, Context context, String videoId) {
        owner.requestPlayKey(context, videoId);
    }

    /**
     * These static accessors give the helper listeners and inner callbacks access to private
     * views.
     */
    public static ImageView getThumbView(VideoPage owner) {
        return owner.thumbView;
    }

    public static View getDataAlertView(VideoPage owner) {
        return owner.dataAlertLayout;
    }

    public static View getEncodingLayout(VideoPage owner) {
        return owner.encodingLayout;
    }

    public VideoPage(View root, boolean isViewer) {
        videoView = (PlugVideoView) root.findViewById(R.id.video_view);
        errorView = root.findViewById(R.id.video_error_view);
        encodingLayout = root.findViewById(R.id.video_encoding_layout);
        thumbView =
                (ImageView) root.findViewById(R.id.video_thumb);
        thumbPlayView =
                (ImageView) root.findViewById(R.id.video_thumb_play);
        dataAlertLayout =
                root.findViewById(R.id.video_data_alert_layout);
        confirmButton = root.findViewById(R.id.btn_confirm);
        cancelButton = root.findViewById(R.id.cancel);

        // Only the viewer variant hides the player's full-screen button.
        if (isViewer) {
            videoView.setFullButtonVisibility(View.GONE);
        }
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean full);
    }


    public void setupVideo(final Context context,
                           final String videoId,
                           String thumbUrl) {
        // With a null context or no video view, nothing is reset or wired, and the previous state
        // stays in place.
        if (context == null || videoView == null) {
            return;
        }

        // reset error views
        dataAlertLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        encodingLayout.setVisibility(View.GONE);
        
        thumbView.setVisibility(View.VISIBLE);
        thumbPlayView.setVisibility(View.VISIBLE);

        videoView.reset();

        // don't autoplay video...
        videoView.setShouldAutoplay(false);
        // Controls stay disabled until onPrepared turns them back on.
        videoView.setControlsToggleEnabled(false);
        videoView.setOnPreparedListener(PreparedListener.of(this));
        videoView.setOnFullScreenListener(VideoCloseListener.of(this));
        videoView.setOnErrorListener(VideoErrorListener.of(this, context));

        // load thumb image
        if (!TextUtils.equals(thumbUrl, (String) thumbView.getTag(R.id.glide_image_url_tag))) {
            thumbView.setTag(R.id.glide_image_url_tag, thumbUrl);

            String videoImageUrl;
            // check video screen type
            if (GlinkSdk.isLandscape()) {
                videoImageUrl = UrlBuilder.build(
                        thumbUrl, MootAccount.VIEWER_VIDEO_LANDSCAPE);
            } else {
                videoImageUrl = UrlBuilder.build(
                        thumbUrl, MootAccount.VIEWER_VIDEO_PORTRAIT);
            }
            Glide.with(context)
                    .load(videoImageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s,
                                                   Target<GlideDrawable> glideDrawableTarget,
                                                   boolean b) {
                            // reset url value to do image load next time.
                            getThumbView(VideoPage.this)
                                    .setTag(R.id.glide_image_url_tag, null);
                            // Returning false lets Glide continue its normal handling. After a
                            // failure, the cleared tag means the next setup retries the image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable,
                                                       String s,
                                                       Target<GlideDrawable> glideDrawableTarget,
                                                       boolean b, boolean b1) {
                            // The video view is made visible only once the thumbnail is ready.
                            // Returning false lets Glide set the drawable on thumbView itself.
                            videoView.setVisibility(View.VISIBLE);
                            getThumbView(VideoPage.this)
                                    .setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .dontAnimate()
                    .into(thumbView);
        }

        thumbView.setOnClickListener(ViewPlayClickListener.of(this));
        confirmButton.setOnClickListener(ViewRetryClickListener.of(this));
        cancelButton.setOnClickListener(ViewActionClickListener.of(this));

        // This replaces any listener from a previous setup. The new callback captures this call's
        // context and videoId.
        setListener(VideoKeyCallback.of(this, context, videoId));
    }

    public void dispatchFullscreen(boolean isFullscreen) {
        if (listener != null) {
            listener.onFullscreenChanged(isFullscreen);
        }
    }

    public void showThumb() {
        thumbView.setVisibility(View.VISIBLE);
        thumbPlayView.setVisibility(View.VISIBLE);
    }

    /**
     * The message goes into the message TextView inside errorView, and then the whole error view
     * is shown.
     */
    private void showError(String message) {
        TextView messageView =
                (TextView) errorView.findViewById(R.id.message);
        messageView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * A null context or empty videoId returns before anything changes, so the thumbnail stays
     * visible. Otherwise the thumbnail and badge are hidden before the key request. The response
     * goes to VideoKeyResponseListener and failures go to VideoRequestErrorListener.
     */
    private void fetchVideoKey(final Context context, final String videoId) {
        if (context == null || TextUtils.isEmpty(videoId)) {
            return;
        }

        thumbView.setVisibility(View.GONE);
        thumbPlayView.setVisibility(View.GONE);

        MootProfileRequests.requestVideoPlayKey(
                videoId,
                VideoKeyResponseListener.of(this, videoId, context),
                VideoRequestErrorListener.of(this, context)
        );
    }

    /**
     * Confirm only hides the alert. Cancel also reports fullscreen as false to the listener.
     */
    public static void onConfirmClick(VideoPage owner, View v) {
        owner.dataAlertLayout.setVisibility(View.GONE);
    }

    public static void onCancelClick(VideoPage owner, View v) {
        owner.dataAlertLayout.setVisibility(View.GONE);
        owner.dispatchFullscreen(false);
    }

    /**
     * Retry reports fullscreen as true and ignores the clicked view.
     */
    public static void onRetryClick(VideoPage owner, View retryView) {
        owner.dispatchFullscreen(true);
    }

    /**
     * The PlugError is not inspected; every failure shows the same message.
     */
    public static void onLoadFailed(VideoPage owner, Context context, PlugError error) {
        owner.showError(context.getString(R.string.unable_load_videos));
    }


    public static void playVideo(final VideoPage owner,
                                 final String videoId,
                                 final Context context,
                                 MootResponses.MootVideoPlayKey key) {
        // A null request ends the call with no visible change.
        Request<VideoUrl> request =
                VideoUrlRequests.requestVideoUrl(videoId, key.data.getKey());

        if (request != null) {
            request.execute(context, new com.naver.plug.core.api.request.RequestListener<VideoUrl>() {
                @Override
                public void onSuccess(VideoUrl data) {
                    super.onSuccess(data);
                    // A null video list leaves every view as it is.
                    if (data.getVideos().getList() != null) {
                        List<VideoUrl.Video.Info> infos =
                                data.getVideos().getList();
                        List<RequestParams.Param> params =
                                new ArrayList<>();
                        // Only sources whose encoding is complete and whose source is non-empty
                        // are kept, in server order. For example, infos [A incomplete, B complete,
                        // C complete] give params [B, C] and play B. isDefault is stored but does
                        // not affect which entry plays.
                        for (VideoUrl.Video.Info inf : infos) {
                            if (inf.getEncodingOption().isEncodingComplete() &&
                                    CountFormatter.isNotEmpty(inf.getSource())) {
                                RequestParams.Param res =
                                        new RequestParams.Param(
                                                inf.getEncodingOption().getName(),
                                                inf.getEncodingOption().getName(),
                                                inf.isDefault());
                                res.setData(inf.getSource());
                                params.add(res);
                            }
                        }
                        if (params.size() > 0) {
                            // params only decides whether anything is playable. The URI comes from
                            // the first entry that passed the filter.
                            Uri uri = FileUriResolver.toUri(params.get(0).getData());
                            try {
                                owner.videoView.setVideoURI(uri);
                                owner.videoView.setShouldAutoplay(true);
                                getDataAlertView(owner).setVisibility(View.GONE);
                            }catch (Exception e){

                            }

                                // startLoading runs after the URI step whether or not setVideoURI
                                // threw.
                                startLoading(owner, context, videoId);

                        } else {
                            // When no source passed the filter, the encoding layout is shown and
                            // the player is not given a URI.
                            getEncodingLayout(owner).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public static void checkNetworkAndLoad(VideoPage owner, final Context context,
                                            final String videoId,
                                            boolean isMobileNetwork) {
        // Without any connection, only an alert dialog appears. When isMobileNetwork is true and
        // Wi-Fi is off, the data alert is shown instead of fetching. For example, isMobileNetwork
        // false on cellular goes straight to fetchVideoKey.
        if (!NetworkUtils.isNetworkConnected(context)) {
            AlertDialogFragmentView.alert(context, context.getString(R.string.internet_not_connected_error)).show();
        } else {
            if (isMobileNetwork && !NetworkUtils.isWifiConnected(context)) {
                owner.dataAlertLayout.setVisibility(View.VISIBLE);
            } else {
                owner.fetchVideoKey(context, videoId);
            }
        }
    }

    /**
     * Prepared playback re-enables the control toggling that setupVideo switched off.
     */
    public static void onPrepared(VideoPage owner, MediaPlayer mp) {
        owner.videoView.setControlsToggleEnabled(true);
    }

    public static void resetVideo(VideoPage owner) {
        MainScreenManager.setFullscreenVideo(owner.videoView);
    }

    public static boolean onError(VideoPage owner, Context context, MediaPlayer mp, int what,
                                  int extra) {
        // The player leaves fullscreen before the fixed error message is shown. The what and extra
        // codes are not used.
        owner.videoView.setFullscreen(false);
        owner.showError(context.getString(R.string.unable_load_videos));
        return false;
    }

    private void requestPlayKey(Context context, String videoId) {
        Request<VideoPlayRequests.PlayResult> request =
                VideoPlayRequests.requestPlay(videoId);
        if (request != null) {
            request.execute(context);
        }
    }

    /**
     * This only pauses a playing video. The URI, listeners and overlays stay in place for a later
     * setupVideo.
     */
    public void release() {

        if (videoView.isPlaying()) {
            videoView.pause();
        }

    }

    public FullscreenListener getListener() {
        return listener;
    }

    /**
     * Only one listener is held, so setting a new one discards the previous one.
     */
    public void setListener(FullscreenListener listener) {
        this.listener = listener;
    }
}
