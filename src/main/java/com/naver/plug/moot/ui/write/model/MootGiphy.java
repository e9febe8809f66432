/*
 * Pairs an image attachment's address with the GIPHY content it came from; the content is final
 * and read directly.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.moot.model.Post.Post;

/**
 * A GIPHY image of a lounge post.
 */
public class MootGiphy extends ImageAttachment {
    public final Post.GiphyContent giphyContent;

    public MootGiphy(Uri imageUri, Post.GiphyContent giphyContent) {
        super(imageUri);
        this.giphyContent = giphyContent;
    }
}
