/*
 * Shows one image page of the media viewer: a PhotoView loaded through Glide, a progress bar, and
 * an error view with a retry button. show with visible true starts the load and binds retry to the
 * same media. show with visible false stops any GIF and restores the scale recorded when the image
 * finished loading. hide releases the image and detaches scale reporting, after which
 * onScaleChanged does nothing. Taps post MediaViewerDialog.VisibilityEvent with -1 on the event
 * bus, and load errors post it with 0.
 */
package com.naver.plug.cafe.ui.mediaviewer2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.ui.widget.progress.PlugProgressbar;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import app.strings.NativeStrings;

public class MediaViewerPage implements MediaViewerContract {

    private static final String TAG = null;

    private final View rootView;
    private final PhotoView photoView;
    private final PlugProgressbar progressBar;
    private final View errorView;
    private final View retryButton;
    /**
     * Set only when the root view is a DragView, and cleared by hide.
     */
    private ScaleListener scaleListener;

    /**
     * Photo scale captured when the image finishes loading; it is 0 until then.
     */
    private float scale;

    static {
        // Runs once when the class loads, before any instance exists.
        NativeStrings.a(MediaViewerPage.class, 1561);
    }

    public MediaViewerPage(View rootView) {
        this.rootView = rootView;
        progressBar = rootView.findViewById(R.id.full_image_progress);
        errorView = rootView.findViewById(R.id.viewer_error_view);
        retryButton = rootView.findViewById(R.id.retry);
        GlinkSdk.getTheme().applyThemeColor(retryButton, true);
        photoView = rootView.findViewById(R.id.full_image);
        photoView.setOnViewTapListener(ImageTapListener.getInstance());
        // Scale reporting is wired only for a DragView root, the one ScaleListener this class
        // installs.
        if (rootView instanceof DragView) {
            scaleListener = ((DragView) rootView);
            photoView.setOnScaleChangeListener(ImageScaleChangeListener.create(this));
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void show(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean visible) {
        if (visible) {
            loadImage(context, media);
            // A new retry listener replaces the old one on each visible show, capturing this
            // context, source and media.
            retryButton.setOnClickListener(RetryClickListener.create(this, context, from, media));
        } else {
            stopGif();
            // Restores the scale recorded in onResourceReady. For example, if the user zoomed to
            // 2.5 and the load recorded 1.0, the page returns to 1.0.
            if (scale != photoView.getScale()) {
                photoView.setScale(scale);
            }
        }
    }

    @Override
    public void hide() {
        // Glide's request is cleared before recycleImage runs, so a pending load cannot put a
        // drawable back after the view is emptied.
        stopGif();
        Glide.clear(photoView);
        recycleImage(photoView);
        // Detaching the scale listener and nulling scaleListener makes later scale changes no-ops.
        photoView.setOnScaleChangeListener(null);
        scaleListener = null;
    }

    @Override
    public void release() {
        // nop
    }

    private void loadImage(final Context context, final ArticleMedia media) {
        // Media already marked as failed shows its own message with the retry button hidden, and
        // no request is made.
        if (media.hasError(true)) {
            showError(media.getErrorMessage(true), false);
            return;
        }
        errorView.setVisibility(View.GONE);
        // SOURCE caches the original download on disk, and dontTransform skips Glide's fit or crop
        // transformation.
        Glide.with(context)
                .load(media.getUri())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load is reported as a network error with retry shown; returning
                        // false lets Glide still apply its own failure handling to the target.
                        showError(context.getString(R.string.network_error), true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // On success the spinner hides and the PhotoView's current scale is stored
                        // as the value that show with visible false restores; returning false lets
                        // Glide set the drawable.
                        getProgressBar(MediaViewerPage.this).setVisibility(View.GONE);
                        rememberScale(MediaViewerPage.this, getPhotoView(MediaViewerPage.this).getScale());
                        return false;
                    }
                })
                .into(photoView);
    }

    private void showError(String errorMessage, boolean showRetries) {
        // Runs for both error paths, the load-time one and the Glide failure, so each posts
        // VisibilityEvent(0).
        errorView.setVisibility(View.VISIBLE);
        ((TextView) errorView.findViewById(R.id.message)).setText(errorMessage);
        retryButton.setVisibility(showRetries ? View.VISIBLE : View.GONE);
        EventBusHelper.post(new MediaViewerDialog.VisibilityEvent(0));
    }

    private void stopGif() {
        if (photoView.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) photoView.getDrawable()).stop();
        }
    }

    /**
     * Recycles the bitmap only for a BitmapDrawable with a non-null bitmap, then clears the view's
     * drawable; a null view returns at once, and any exception is only logged.
     */
    private static void recycleImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                if (b != null) {
                    b.recycle();
                }
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        } catch (Exception e) {
            Log.d(TAG, NativeStrings.a(30023), e);
        }
    }

    public interface ScaleListener {

        void onScale(float scale);
    }

    /**
     * Stores and returns the given scale; Glide's success callback calls it.
     */
    public static float rememberScale(MediaViewerPage page, float scale) {
        page.scale = scale;
        return scale;
    }

    public static PlugProgressbar getProgressBar(MediaViewerPage page) {
        return page.progressBar;
    }

    public static void showError(MediaViewerPage page, String errorMessage, boolean showRetries) {
        page.showError(errorMessage, showRetries);
    }

    public static PhotoView getPhotoView(MediaViewerPage page) {
        return page.photoView;
    }

    public static void onTap(View view, float x, float y) {
        EventBusHelper.post(new MediaViewerDialog.VisibilityEvent(-1));
    }

    /**
     * scaleFactor and the focus point are ignored: the listener gets the PhotoView's absolute
     * scale, for example 2.0 after zooming to double size, not the step that produced it.
     */
    public static void onScaleChanged(MediaViewerPage page, float scaleFactor, float focusX, float focusY) {
        if (page.scaleListener != null) {
            page.scaleListener.onScale(page.photoView.getScale());
        }
    }

    /**
     * Retry reruns the visible path of show with the same media.
     */
    public static void onRetryClick(MediaViewerPage page, Context context, MediaViewerDialog.From from, ArticleMedia media, View v) {
        page.show(context, from, media, true);
    }

}
