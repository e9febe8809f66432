/*
 * Click listener for a link snippet card that keeps the SnippetListener and snippet given at bind
 * time and passes them, with the clicked view, to SnippetHolder.dispatchClick; create is the only
 * way to build one.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;

import com.naver.plug.moot.model.Post.Post;

public final class SnippetClickListener implements View.OnClickListener {

    private final SnippetHolder.SnippetListener listener;
    private final Post.Content.Snippet snippet;

    private SnippetClickListener(SnippetHolder.SnippetListener listener, Post.Content.Snippet snippet) {
        this.listener = listener;
        this.snippet = snippet;
    }

    public static View.OnClickListener create(SnippetHolder.SnippetListener listener, Post.Content.Snippet snippet) {
        return new SnippetClickListener(listener, snippet);
    }

    @Override
    public void onClick(View v) {
        SnippetHolder.dispatchClick(listener, snippet, v);
    }
}
