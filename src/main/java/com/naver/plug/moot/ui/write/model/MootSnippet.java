/*
 * Write-screen content wrapping a post's link preview, fixed at construction and returned as the
 * same object by getSnippet.
 */
package com.naver.plug.moot.ui.write.model;

import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.moot.model.Post.Post;

/**
 * A link preview of a lounge post.
 */
public class MootSnippet implements Content {
    private final Post.Content.Snippet snippet;

    public MootSnippet(Post.Content.Snippet snippet) {
        this.snippet = snippet;
    }

    public Post.Content.Snippet getSnippet() {
        return snippet;
    }
}
