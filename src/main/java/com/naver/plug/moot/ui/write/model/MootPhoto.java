/*
 * Image attachment whose photoObject is null for a new image and set for one the post already
 * holds; the field stays public and writable.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.moot.model.Post.Post;

import java.io.File;

/**
 * A photo of a lounge post being written: a new file, or a photo the post already has (photoObject).
 */
public class MootPhoto extends ImageAttachment {
    public Post.PhotoContent photoObject;

    public MootPhoto(Uri imageUri) {
        super(imageUri);
    }

    public MootPhoto(File file) {
        // Wraps the file as a file: Uri.
        this(Uri.fromFile(file));
    }

    public MootPhoto(Uri imageUri, Post.PhotoContent photoObject) {
        super(imageUri);
        this.photoObject = photoObject;
    }
}
