/*
 * Fills one post row of an article list. The constructor caches every child view once, and
 * bindPost is called with each post to show. bindPost sets the title, optionally highlighting a
 * search keyword in the theme colour. It then sets the author line, date, comment count and, in
 * landscape only, the read count. Finally it scans the post's contents once to choose a thumbnail
 * URL and a single media badge.
 */
package com.naver.plug.moot.ui.articlelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;

import app.strings.NativeStrings;

public class PostItemHolder {

    private final static String tag = null;

    private final TextView titleView;

    private final TextView writerNicknameView;

    private final TextView writeDateView;

    private final TextView viewCountView;

    private final TextView commentCountView;

    private final View thumbnailLayout;

    private final ImageView thumbnailImage;

    private final ImageView movieIcon;

    private final ImageView gifIcon;

    private final ImageView memeIcon;

    static {
        NativeStrings.a(PostItemHolder.class, 771);
    }

    public PostItemHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        writerNicknameView = (TextView) view.findViewById(R.id.writer_nickname);
        writeDateView = (TextView) view.findViewById(R.id.write_date);
        viewCountView = (TextView) view.findViewById(R.id.view_count);
        commentCountView = (TextView) view.findViewById(R.id.comment_count);
        thumbnailLayout = view.findViewById(R.id.thumbnail_layout);
        thumbnailImage = (ImageView) view.findViewById(R.id.thumbnail_image);
        movieIcon = (ImageView) view.findViewById(R.id.movie_icon);
        gifIcon = (ImageView) view.findViewById(R.id.gif_icon);
        memeIcon = (ImageView) view.findViewById(R.id.meme_icon);
    }

    /**
     * A null or empty highlightKeyword shows the raw title. Any other value sends the title
     * through two regex replaceAll passes before ArticleButtonHelper.highlight applies the
     * keyword.
     */
    public void bindPost(Context context, Post post, String highlightKeyword) {
        if (TextUtils.isEmpty(highlightKeyword)) {
            titleView.setText(post.getTitle());
        } else {
            String title = post.getTitle();
            title = title
                    .replaceAll(NativeStrings.a(24500), NativeStrings.a(24501))
                    .replaceAll(NativeStrings.a(24500), NativeStrings.a(24501));
            titleView.setText(ArticleButtonHelper.highlight(title, highlightKeyword,
                    GlinkSdk.getTheme().themeColor));
        }
        // When the author or the user name is null, writerNicknameView is not touched and keeps
        // whatever text it had before.
        if (post.getAuthor() != null && post.getAuthor().getUserName() != null) {
            // A level of 0 or a missing user title falls through to the bare user name.
            if (post.getAuthor().getLevel() != 0 && post.getAuthor().getUserTitle() != null) {
                String author;
                // With isDisplayLevel, the line is the name, a separator, the level number, a
                // second separator and the title. Without it, the level is dropped and a single
                // separator joins the name and title.
                if (post.getAuthor().isDisplayLevel()) {
                    author = post.getAuthor().getUserName() + NativeStrings.a(24502) +
                            post.getAuthor().getLevel() + NativeStrings.a(24503) + post.getAuthor().getUserTitle();
                } else {
                    author = post.getAuthor().getUserName() + NativeStrings.a(24504) +
                            post.getAuthor().getUserTitle();
                }
                writerNicknameView.setText(author);
            } else {
                writerNicknameView.setText(post.getAuthor().getUserName());
            }
        }
        writeDateView.setText(DateFormatUtils.formatDate(post.getCreatedAt()));
        commentCountView.setText(CountFormatter.format(context, post.getCommentCount(), 999));
        // In portrait, this branch is skipped, so the read count view's visibility and text are
        // left as they were.
        if (GlinkSdk.isLandscape()) {
            viewCountView.setVisibility(View.VISIBLE);
            viewCountView.setText(String.valueOf(post.getReadCount()));
        }

        // The thumbnail is hidden first, so a row without any image content never shows a
        // thumbnail left over from an earlier bind.
        thumbnailLayout.setVisibility(View.GONE);
        String imageUrl = null;
        boolean haveVideo = false;
        boolean haveGiphy = false;
        boolean haveMeme = false;

        // The first media content with a non-empty URL, of any of the four types, supplies
        // imageUrl. The video, meme and giphy flags are set for every matching content regardless
        // of position. For example, contents [MEME, PHOTO, VIDEO] take the meme image but set both
        // haveMeme and haveVideo.
        for (Post.Content content : post.getContents()) {
            if (content.getContentType() == Post.Content.TYPE.PHOTO) {
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = ((Post.PhotoContent) content).getContent().getImageUrl();
                }
            } else if (content.getContentType() == Post.Content.TYPE.VIDEO) {
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = ((Post.VideoContent) content).getContent().getImageUrl();
                }
                haveVideo = true;
            } else if (content.getContentType() == Post.Content.TYPE.MEME) {
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = ((Post.MemeContent) content).getContent().getImageUrl();
                }
                haveMeme = true;
            } else if (content.getContentType() == Post.Content.TYPE.GIPHY) {
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = ((Post.GiphyContent) content).getContent().getImageUrl();
                }
                haveGiphy = true;
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            thumbnailLayout.setVisibility(View.VISIBLE);

            String listImageUrl;
            // Any video in the post selects the video-sized URL variant, even when the thumbnail
            // itself came from a photo or meme.
            if (haveVideo) {
                listImageUrl = UrlBuilder.build(imageUrl,
                        MootAccount.ARTICLES_LIST_VIDEO);
            } else {
                listImageUrl = UrlBuilder.build(imageUrl,
                        MootAccount.ARTICLES_LIST_PHOTO);
            }
            Glide.with(context)
                    .load(listImageUrl)
                    .centerCrop()
                    .into(thumbnailImage);
        }

        // Exactly one badge is shown, or none. Video outranks giphy, which outranks meme. In the
        // [MEME, PHOTO, VIDEO] example, only the movie icon is visible.
        if (haveVideo) {
            movieIcon.setVisibility(View.VISIBLE);
            gifIcon.setVisibility(View.GONE);
            memeIcon.setVisibility(View.GONE);
        } else if (haveGiphy) {
            movieIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.VISIBLE);
            memeIcon.setVisibility(View.GONE);
        } else if (haveMeme) {
            movieIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.GONE);
            memeIcon.setVisibility(View.VISIBLE);
        } else {
            movieIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.GONE);
            memeIcon.setVisibility(View.GONE);
        }
    }
}
