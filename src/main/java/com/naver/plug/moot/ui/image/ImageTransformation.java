/*
 * Glide transformation that centre-crops a bitmap to the requested size, drawing into a bitmap
 * from Glide's pool.
 */
package com.naver.plug.moot.ui.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Fits a profile image to its view: centred and cropped.
 */
public class ImageTransformation extends BitmapTransformation {

    public ImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales the image until it fills both sides, then trims whatever overflows.
        return TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // Every instance shares this id, so Glide treats them as one transformation when keying
        // its cache.
        return ImageTransformation.class.getName();
    }
}
