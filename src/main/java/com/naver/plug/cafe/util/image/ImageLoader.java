/*
 * Static helpers that load a URL into an ImageView through Glide, either as is, cropped to a
 * circle or through ImageTransformation, and that test a URL for an http or https prefix or for a
 * stored keyword.
 */
package com.naver.plug.cafe.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.naver.plug.moot.ui.image.ImageTransformation;

import app.strings.NativeStrings;

public class ImageLoader {

    /**
     * A null url is replaced by a stored string before loading. The image is shown with no
     * animation and no transformation, and the disk cache keeps the source data.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (url == null) {
            url = NativeStrings.get(27255);
        }
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .placeholder(com.naver.glink.android.sdk.R.drawable.pl_img_thumb_none)
                .into(imageView);

    }

    /**
     * Decodes the image to a bitmap, center-crops it and shows it as a circular
     * RoundedBitmapDrawable instead of the plain bitmap.
     */
    public static void loadCircleImage(final ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(com.naver.glink.android.sdk.R.drawable.cf_img_pfdefault)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Skips drawing when the view has no context, because building the
                        // drawable needs that context's resources.
                        if (imageView.getContext() == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        setDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void loadWithTransform(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(com.naver.glink.android.sdk.R.drawable.cf_img_pfdefault)
                .transform(new ImageTransformation(imageView.getContext()))
                .into(imageView);
    }

    /** An address on the web (http or https), not a local file. */
    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean containsKeyword(String url) {

        if (url == null)
            return false;

        String keyword = NativeStrings.get(27256);
        // Matches the keyword as stored or fully upper-cased. A mixed-case form, such as one with
        // only the first letter raised, is not matched.
        if (url.contains(keyword) || url.contains(keyword.toUpperCase()))
            return true;

        return false;
    }
}
