/*
 * Fills one row of an article list from an Article: title, writer, date, comment and read counts,
 * an optional thumbnail, and movie and GIF badges. The constructor looks up the row's views once,
 * and bind is then called for each item. bind sets the row's texts and visibilities in both
 * branches of every choice, so a reused row does not show stale counts, thumbnails or badges. A
 * search query turns the title into a highlighted version, and one menu type replaces the comment
 * count and hides the read count.
 */
package com.naver.plug.cafe.ui.articles.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.util.CountFormatter;

import app.strings.NativeStrings;

public class ArticleItemHolder {

    private final TextView title;
    private final TextView writerName;
    private final TextView writeDate;
    private final TextView viewCount;
    private final TextView commentCount;
    private final View thumbnailLayout;
    private final ImageView thumbnailImage;
    private final ImageView movieIcon;
    private final ImageView gifIcon;

    // registers this class with the string table
    static {
        NativeStrings.a(ArticleItemHolder.class, 2089);
    }

    public ArticleItemHolder(View rootView){
        title = (TextView) rootView.findViewById(R.id.title);
        writerName = (TextView) rootView.findViewById(R.id.writer_nickname);
        writeDate = (TextView) rootView.findViewById(R.id.write_date);
        viewCount = (TextView) rootView.findViewById(R.id.view_count);
        commentCount = (TextView) rootView.findViewById(R.id.comment_count);
        thumbnailLayout = rootView.findViewById(R.id.thumbnail_layout);
        thumbnailImage = (ImageView) rootView.findViewById(R.id.thumbnail_image);
        movieIcon = (ImageView) rootView.findViewById(R.id.movie_icon);
        gifIcon = (ImageView) rootView.findViewById(R.id.gif_icon);
    }
    
    public void bind(Context context, final Article item, String query, String menuType) {
        // One string-table value serves both as the replacement in the title cleanup and as the
        // comment text for the special menu type.
        String empty = NativeStrings.a(28590);
        if (TextUtils.isEmpty(query)) {
            title.setText(item.subject);
        } else {
            // With a query, two string-table patterns are removed from the subject as regular
            // expressions, since replaceAll treats them that way. The query is then highlighted in
            // the theme's accent colour.
            String articleTitle = item.subject.replaceAll(NativeStrings.a(28591), empty).replaceAll(NativeStrings.a(28592), empty);
            CharSequence searchHighlightedTitle = ArticleButtonHelper.highlight(articleTitle, query, GlinkSdk.getTheme().accentColor);
            title.setText(searchHighlightedTitle);
        }
        writerName.setText(item.writerNickname);
        writeDate.setText(item.getFormattedWriteDate());
        // menuType may be null, and calling equals on the string-table value keeps that from
        // throwing.
        if (NativeStrings.a(28593).equals(menuType)) {
            commentCount.setText(empty);
        } else {
            // Comment counts pass 999 and read counts pass 9999 as the third argument to
            // CountFormatter.format.
            commentCount.setText(CountFormatter.format(context, item.commentCount, 999));
        }
        // The read count is hidden either by the SDK setting or by the same menu type that
        // replaces the comment count.
        if (GlinkSdk.isReadCountHidden() || NativeStrings.a(28593).equals(menuType)) {
            viewCount.setVisibility(View.GONE);
        } else {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(CountFormatter.format(context, item.readCount, 9999));
        }
        // A null or empty thumbnail URL hides the whole thumbnail layout instead of clearing the
        // image.
        if (TextUtils.isEmpty(item.thumbnailImage)) {
            thumbnailLayout.setVisibility(View.GONE);
        } else {
            thumbnailLayout.setVisibility(View.VISIBLE);
            // centerCrop fills the thumbnail box and crops the image to fit its aspect ratio.
            Glide.with(context).load(item.thumbnailImage).centerCrop().into(thumbnailImage);
        }
        movieIcon.setVisibility(item.movie ? View.VISIBLE : View.GONE);
        gifIcon.setVisibility(item.gif ? View.VISIBLE : View.GONE);
    }

}
