/*
 * Shows a link preview card with the image, title, description and domain of a post snippet. bind
 * fills the views and makes the whole card clickable through SnippetClickListener. The click lands
 * in dispatchClick and from there in the SnippetListener.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.model.Post.Post;

public class SnippetHolder {

    private View view;
    private ImageView image;
    private TextView title;
    private TextView subTitle;
    private TextView domain;


    public SnippetHolder(View root) {
        view = root;
        image = root.findViewById(R.id.snippet_image_view);
        title = root.findViewById(R.id.snippet_title);
        subTitle = root.findViewById(R.id.snippet_sub_title);
        domain = root.findViewById(R.id.snippet_domain);
    }

    public void bind(Post.Content.Snippet snippet, SnippetListener listener) {
        // The listener is set on the card root, so a tap anywhere on the card counts. A null
        // listener is accepted here and simply ignored at click time in dispatchClick.
        view.setOnClickListener(SnippetClickListener.create(listener, snippet));
        ImageLoader.loadImage(image, snippet.getImage());
        title.setText(snippet.getTitle());
        subTitle.setText(snippet.getDescription());
        domain.setText(snippet.getDomain());
    }

    public static void dispatchClick(SnippetListener listener, Post.Content.Snippet snippet, View v) {
        if (listener != null) {
            listener.onSnippetClicked(snippet);
        }
    }

    public interface SnippetListener {
        void onSnippetClicked(Post.Content.Snippet snippet);
    }
}
