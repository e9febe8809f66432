/*
 * Pairs an image attachment's address with its meme content, kept in a final public field set at
 * construction.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.moot.model.Post.Post;

/**
 * A meme image of a lounge post.
 */
public class MootMeme extends ImageAttachment {
    public final Post.MemeContent memeContent;

    public MootMeme(Uri imageUri, Post.MemeContent memeContent) {
        super(imageUri);
        this.memeContent = memeContent;
    }
}
