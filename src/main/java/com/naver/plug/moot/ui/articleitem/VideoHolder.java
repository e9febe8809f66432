/*
 * Shows a video attachment as a thumbnail sized from the screen width, with a gradient overlay.
 * bind sizes the views, loads through Glide a thumbnail URL derived from the video URI, and
 * attaches a VideoClickListener. A click leads to onVideoClick, which notifies the detail view and
 * opens the media viewer with the original URL.
 */
package com.naver.plug.moot.ui.articleitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.moot.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class VideoHolder {

    private final View view;
    private final ImageView videoLog;
    private final View gradient;

    public VideoHolder(View root) {
        view = root;
        videoLog = root.findViewById(R.id.video_log);
        gradient = root.findViewById(R.id.video_gradient);
    }

    protected ImageView getVideoLog() {
        return videoLog;
    }

    public void bind(final MootArticleDetailFragmentView view,
                     final VideoAttachment attachment,
                     final PostPresenter post) {
        if (view == null) return;

        // With a 1080-pixel screen and a 24-pixel item margin, getVideoHeight gives (1080 - 48) *
        // 0.56 = 577.92, cut to 577. The gradient then gets 577 / 2 = 288.
        int videoHeight = getVideoHeight(view.getContext());
        DisplayUtils.setSize(this.view, LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
        DisplayUtils.setSize(gradient, LinearLayout.LayoutParams.MATCH_PARENT, videoHeight / 2);

        final String originalUrl = attachment.videoUri.toString();
        if (!TextUtils.isEmpty(originalUrl)) {
            // While a load is in flight, the view carries the original URL under
            // glide_image_url_tag. Both Glide callbacks reset that tag to null once the request
            // ends, whether it succeeded or failed.
            videoLog.setTag(R.id.glide_image_url_tag, originalUrl);
            final String url = UrlBuilder.getVideoThumbnailUrl(originalUrl);
            // Glide receives the thumbnail URL, not the video URL, and dontAnimate shows the image
            // without a fade.
            Glide.with(view.getContext())
                    .load(url)
                    .dontAnimate()
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            return onLoadFailed(e, (String) model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return onResourceLoaded((GlideDrawable) resource, (String) model, target, isFromMemoryCache, isFirstResource);
                        }

                        public boolean onLoadFailed(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            getVideoLog().setTag(R.id.glide_image_url_tag, null);
                            // Returning false from these callbacks lets Glide go on and set the
                            // error or loaded image on the target itself.
                            return false;
                        }

                        public boolean onResourceLoaded(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            getVideoLog().setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(videoLog);
        }

        // The listener is attached even when the URL is empty, and it carries the original video
        // URL rather than the thumbnail URL.
        videoLog.setOnClickListener(VideoClickListener.create(view, post, originalUrl));
    }

    public static void onVideoClick(MootArticleDetailFragmentView view, PostPresenter post, String url, View v) {
        view.onMediaClick();
        MediaViewerLauncher.openArticleMedia(post, url);
    }

    // Height is 0.56 of the screen width minus the item margins on both sides.
    private int getVideoHeight(Context context) {
        final int videoItemMargin = (int) (context.getResources().getDimension(R.dimen.article_media_item_margin) * 2.0F);
        return (int) ((GlinkSdk.getScreenSize().width - videoItemMargin) * 0.56);
    }
}
