/*
 * One image page of the media viewer. The constructor finds the views, tints the retry button and
 * installs the shared tap listener. When the root is a DragView, it also installs a scale adapter
 * that reports zoom to that DragView. bindData loads the image through Glide while the page is
 * visible and re-arms retry. When the page is hidden, bindData only stops a playing GIF.
 * RetryClickListener, ScaleChangeAdapter and TapListener hold no logic of their own and call back
 * into the static handlers here. recycle tears the page down and must be the last call on it.
 */
package com.naver.plug.moot.ui.mediaviewer.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

import app.strings.NativeStrings;

public class MediaImagePage implements MediaViewer {

    private final static String tag = null;

    private final View root;
    private final View errorView;
    private final View retryView;

    private final PhotoView photoView;

    /**
     * This is set only when the root view is a DragView, and recycle clears it. While it is null,
     * scale changes are ignored.
     */
    private ScaleListener listener;

    static {
        NativeStrings.a(MediaImagePage.class, 673);
    }

    public interface ScaleListener {
        void onScale(float scale);
    }

    public MediaImagePage(View view) {
        root = view;
        errorView = view.findViewById(R.id.viewer_error_view);
        retryView = view.findViewById(R.id.retry);
        GlinkSdk.getTheme().applyThemeColor(retryView, true);
        photoView = (PhotoView) view.findViewById(R.id.full_image);
        photoView.setOnViewTapListener(TapListener.getInstance());
        // The assignment requires DragView to implement ScaleListener. The scale adapter is only
        // attached in this case, so other roots never report zoom.
        if (view instanceof DragView) {
            listener = (DragView) view;
            photoView.setOnScaleChangeListener(ScaleChangeAdapter.create(this));
        }
    }

    @Override
    public View getView() {
        return root;
    }

    /**
     * Every tap posts a VisibilityEvent with -1, whichever page or point was tapped. The view and
     * coordinates are not used.
     */
    public static void onViewTap(View view, float x, float y) {
        EventBusHelper.post(new MootMediaViewerDialog.VisibilityEvent(-1));
    }

    /**
     * A retry simply rebinds the page as visible. This reloads the image and installs a fresh
     * retry listener with the same data.
     */
    public static void onRetryClicked(MediaImagePage owner, final Context context,
                               final MootMediaViewerDialog.From from,
                               final MootResponses.MootMediaResponse.Data data, View v) {
        owner.bindData(context, from, data, true);
    }

    /**
     * This passes the PhotoView's current overall scale, not the per-gesture scaleFactor it
     * received.
     */
    public static void onScaleChanged(MediaImagePage owner, float scaleFactor, float focusX, float focusY) {
        if (owner.listener != null) {
            owner.listener.onScale(owner.photoView.getScale());
        }
    }

    /**
     * The error view is hidden before every load. The request uses the viewer-sized URL, no
     * animation, source-data disk caching and no transformation, so PhotoView receives the image
     * unscaled for its own zooming.
     */
    private void loadImage(Context context, MootResponses.MootMediaResponse.Data data) {
        errorView.setVisibility(View.GONE);
        String imageUrl = UrlBuilder.build(data.postImage.content.imageUrl,
                MootAccount.VIEWER_IMAGE);

        DrawableRequestBuilder<String> builder =
                Glide.with(context).load(imageUrl)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontTransform();

        builder.into(photoView);
    }

    @Override
    public void bindData(Context context, MootMediaViewerDialog.From from,
                         MootResponses.MootMediaResponse.Data data, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // If postImage or its content is missing, nothing is loaded, but the retry button is
            // still wired to the same data.
            if (data.postImage != null && data.postImage.content != null) {
                loadImage(context, data);
            }
            retryView.setOnClickListener(RetryClickListener.create(this, context, from, data));
        } else {
            stopGif();
        }
    }

    @Override
    public void onActivate() {
    }


    /**
     * This recycles the bitmap only when the drawable is a BitmapDrawable, then detaches the
     * drawable's callback and clears the view. Any exception is logged rather than thrown.
     */
    private static void recycleImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        } catch (Exception e) {
            Log.d(tag, NativeStrings.a(35774), e);
        }
    }

    /**
     * Only a GifDrawable is stopped; any other drawable is left alone.
     */
    private void stopGif() {
        Drawable drawable = photoView.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    public void recycle() {
        stopGif();
        Glide.clear(photoView);
        recycleImage(photoView);
        photoView.setOnScaleChangeListener(null);
        listener = null;
    }


}
