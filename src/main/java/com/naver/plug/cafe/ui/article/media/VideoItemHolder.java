/*
 * Binds a video attachment's logo image into a thumbnail sized from the screen width, and turns
 * thumbnail clicks into opening the media viewer. bind sizes the root and the gradient, then loads
 * the image with Glide unless the same URL is already tagged as loading. It then installs a
 * VideoClickListener, whose click comes back to the static openVideo. The URL tag on the thumbnail
 * is what lets a rebind skip a duplicate load.
 */
package com.naver.plug.cafe.ui.article.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.article.MediaClickHandler;
import com.naver.plug.cafe.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class VideoItemHolder {

    private final View rootView;
    private final ImageView thumbnail;
    private final View gradient;

    public VideoItemHolder(View rootView) {
        this.rootView = rootView;
        thumbnail = (ImageView) rootView.findViewById(R.id.video_log);
        gradient = rootView.findViewById(R.id.video_gradient);
    }

    public void bind(final MootArticleDetailFragmentView fragmentView, VideoAttachment attachment, MediaClickHandler handler) {
        // Without a fragment view nothing is resized, loaded or wired, and the views keep whatever
        // an earlier bind left on them.
        if (fragmentView == null) {
            return;
        }

        // The root takes the full width and the computed height, and the gradient covers half of
        // that height, so a height of 586 gives a gradient of 293.
        int videoHeight = computeVideoHeight(fragmentView.getContext());
        DisplayUtils.setSize(rootView, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        DisplayUtils.setSize(gradient, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight / 2);
        String logo = attachment.getArticlelogoImage();

        // The tag holds the URL of a load still in flight, so rebinding with the same URL skips a
        // second request. TextUtils.equals counts two nulls as equal, so a null logo with no tag
        // starts no load.
        if (!TextUtils.equals(logo, (String) thumbnail.getTag(R.id.glide_image_url_tag))) {
            thumbnail.setTag(R.id.glide_image_url_tag, logo);
            Glide.with(fragmentView.getContext())
                    .load(logo)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Clearing the tag once the load fails lets a later bind with the same
                            // URL load again. Returning false leaves Glide's own failure handling
                            // in place.
                            getThumbnail().setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The tag is cleared on success too, so the tag only ever marks a load
                            // in progress, never a finished one.
                            getThumbnail().setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                    })
                    .into(thumbnail);
        }

        // The listener is set on every bind, so it carries the current attachment even when the
        // image load was skipped.
        thumbnail.setOnClickListener(VideoClickListener.create(fragmentView, handler, attachment));
    }

    public static void openVideo(MootArticleDetailFragmentView fragmentView, MediaClickHandler handler, VideoAttachment attachment, View videoThumbnailView) {
        // The fragment view is told of the click before the media viewer is launched for the
        // attachment.
        fragmentView.onMediaClick();
        MediaViewerLauncher.showAttachment(handler, attachment);
    }

    private ImageView getThumbnail() {
        return thumbnail;
    }

    /**
     * The height is 0.56 of the screen width less one margin on each side, truncated. For example,
     * a width of 1080 and a 16 px margin dimension give (1080 - 32) * 0.56 = 586.88, which becomes
     * 586.
     */
    private int computeVideoHeight(Context context) {
        int margin = (int) (context.getResources().getDimension(R.dimen.article_media_item_margin) * 2.0f);
        return (int) ((GlinkSdk.getScreenSize().width - margin) * 0.56);
    }
}
