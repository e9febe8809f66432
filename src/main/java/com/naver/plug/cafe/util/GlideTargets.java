/*
 * Wraps an image view in Glide's drawable target, so a load passed to into() sets its result on
 * that view, animated drawables included; each call makes a new target.
 */
package com.naver.plug.cafe.util;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Glide targets for the screens' image views.
 */
public class GlideTargets {

    public static Target<GlideDrawable> of(ImageView view) {
        return new GlideDrawableImageViewTarget(view);
    }
}
