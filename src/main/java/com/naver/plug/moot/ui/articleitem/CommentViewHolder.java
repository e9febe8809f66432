/*
 * Binds one comment to a reused row view. The constructor looks up the child views once, and bind
 * then sets indent, author, body and buttons in that order and hides the divider on the last row.
 * Taps on the profile, menu, reply, more-replies and translate controls are passed to the detail
 * view with the comment. A TranslationState decides whether the body shows the comment's own text
 * or the translated text, and it sets the translate button label.
 */
package com.naver.plug.moot.ui.articleitem;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.ArticleDetailAdapter;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import app.strings.NativeStrings;

public class CommentViewHolder {
    private static final int ZERO_TYPE = 0;

    private static final String NO_TEXT = null;
    private static final String NO_TEXT_2 = null;
    private static final String NO_TEXT_3 = null;

    private final View itemView;
    private final ImageView profileImage;
    private final ImageView staffImage;
    private final TextView nickname;
    private final TextView levelText;
    private final TextView writeDate;
    private final TextView contentText;
    private final View moreActions;
    private final TextView replyButton;
    private final TextView translateButton;
    private final View moreReplies;
    private final TextView moreRepliesMessage;
    private final View commentDivider;
    private final View replyBar;
    private final RelativeLayout imageContainer;
    private final ImageView commentImage;
    private final ImageView memeIcon;
    private final ImageView gifIcon;

    static {
        NativeStrings.a(CommentViewHolder.class, 727);
    }

    /**
     * Child lookups are cached here. levelText is null-checked in bindAuthor, so a layout can
     * leave it out.
     */
    public CommentViewHolder(View view) {
        itemView = view;
        profileImage = view.findViewById(R.id.writer_profile_image);
        staffImage = view.findViewById(R.id.staff_image);
        nickname = view.findViewById(R.id.writer_nickname);
        levelText = view.findViewById(R.id.writer_level);
        writeDate = view.findViewById(R.id.write_date);
        contentText = view.findViewById(R.id.contents);
        moreActions = view.findViewById(R.id.more_actions);
        replyButton = view.findViewById(R.id.reply);
        translateButton = view.findViewById(R.id.translate);
        moreReplies = view.findViewById(R.id.more_replies);
        moreRepliesMessage = view.findViewById(R.id.more_replies_message);
        commentDivider = view.findViewById(R.id.comment_divider);
        replyBar = view.findViewById(R.id.reply_bar);
        imageContainer = view.findViewById(R.id.layout_image_container);
        commentImage = view.findViewById(R.id.comment_image);
        memeIcon = view.findViewById(R.id.ico_meme);
        gifIcon = view.findViewById(R.id.ico_gif);
    }

    public void bind(final MootArticleDetailFragmentView detailView,
                     final Comment comment,
                     boolean lastItem, boolean isSingleComment,
                     ArticleDetailAdapter.TranslationState translation) {

        // With no detail view the row keeps whatever it showed from its previous bind.
        if (detailView == null) {
            return;
        }

        updateIndent(comment);
        bindAuthor(detailView, comment);
        bindBody(detailView, comment, translation);
        bindButtons(detailView, comment, isSingleComment, translation);

        commentDivider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
    }

    private void updateIndent(Comment comment) {
        // A depth above 1 shows the reply bar with a left margin of 8 + 13 × (depth − 1) dp.
        // Example: depth 3 gives 8 + 26 = 34 dp. Depth 0 or 1 hides the bar.
        int depth = getDepth(comment);
        if (depth > 1) {
            replyBar.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) replyBar.getLayoutParams();
            params.leftMargin = DisplayUtils.dpToPx(8.0F + 13.0F * (depth - 1));
            replyBar.setLayoutParams(params);
        } else {
            replyBar.setVisibility(View.GONE);
        }
    }

    private void bindBody(final MootArticleDetailFragmentView detailView, final Comment comment, ArticleDetailAdapter.TranslationState translationState) {
        // Deleted comments use the lighter gray4 text color. Other comments use gray7.
        int textColor = ContextCompat.getColor(detailView.getContext(), comment.isDeleted() ? R.color.gray4 : R.color.gray7);
        contentText.setTextColor(textColor);

        contentText.setText(buildText(comment, translationState));

        if (hasImage(comment)) {
            imageContainer.setVisibility(View.VISIBLE);
            // The image URL is built at viewer size. The meme icon follows hasValidImage, and the
            // gif icon appears when the built URL contains the loader's keyword.
            String url = UrlBuilder.buildImageUrl(getImageUrl2(comment), MootAccount.VIEWER_IMAGE);
            ImageLoader.loadImage(commentImage, url);
            if (hasValidImage(comment)) {
                memeIcon.setVisibility(View.VISIBLE);
            } else {
                memeIcon.setVisibility(View.GONE);
            }
            if (ImageLoader.containsKeyword(url)) {
                gifIcon.setVisibility(View.VISIBLE);
            } else {
                gifIcon.setVisibility(View.GONE);
            }
        } else {
            imageContainer.setVisibility(View.GONE);
            memeIcon.setVisibility(View.GONE);
        }
    }

    private void bindAuthor(final MootArticleDetailFragmentView detailView, final Comment comment) {
        // If the built profile URL contains the loader's keyword, the raw profile path with two
        // suffixes appended is loaded instead of the built URL.
        String profileImagePath = UrlBuilder.buildImageUrl(comment.getAuthorProfileImage(), MootAccount.USER_PROFILE);
        if (ImageLoader.containsKeyword(profileImagePath)) {
            ImageLoader.loadCircleImage(profileImage, comment.getAuthorProfileImage() + NativeStrings.a(32406) + NativeStrings.a(32407));
        } else {
            ImageLoader.loadCircleImage(profileImage, profileImagePath);
        }

        // Listeners are set again on each bind, so a reused row never calls back with an earlier
        // comment. Taps on a deleted comment do nothing.
        profileImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!comment.isDeleted())
                    detailView.showUserProfile(comment.getUserIdNo(), comment.isMine());
            }
        });

        if (comment.isDeleted()) {
            staffImage.setVisibility(View.GONE);
        } else {
            // The staff icon comes from the comment's cafe member level. Deleted comments hide it.
            MootArticleDetailFragmentView.setStaffIconResource(staffImage,
                    comment.getCafeMemberLevel());
        }

        nickname.setVisibility(comment.isDeleted() ? View.GONE : View.VISIBLE);
        nickname.setText(comment.getUserName());
        nickname.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!comment.isDeleted())
                    detailView.showUserProfile(comment.getUserIdNo(), comment.isMine());
            }
        });

        if (levelText != null) {
            String levelString;
            // With display level on, the label is prefix + level + separator + title. Otherwise it
            // is prefix + title.
            if (comment.getAuthor() != null && comment.getAuthor().isDisplayLevel()) {
                levelString = NativeStrings.a(32408) + comment.getAuthor().getLevel()
                        + NativeStrings.a(32409) + comment.getUserTitle();
            } else {
                levelString = NativeStrings.a(32410) + comment.getUserTitle();
            }

            levelText.setText(levelString);
        }
        writeDate.setText(comment.getFormattedDate());
    }

    private void bindButtons(final MootArticleDetailFragmentView detailView, final Comment comment,
                             boolean isSingleComment, ArticleDetailAdapter.TranslationState translation) {
        // A reply shown in single-comment mode counts as last. Its menu and reply button are
        // hidden and its row gets a do-nothing listener.
        boolean isLast = isSingleComment && comment.isReply();

        moreActions.setVisibility(!comment.isDeleted() && !isLast
                ? View.VISIBLE : View.GONE);
        moreActions.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                detailView.showCommentMenu(v, comment);
            }
        });

        replyButton.setVisibility(!comment.isDeleted() && !isLast ? View.VISIBLE : View.GONE);
        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                detailView.showReplies(comment, true);
            }
        });

        {
            // Translate shows only for live comments when the SDK has translation turned on. The
            // reply button then gets a small dot drawable on its right, between the two labels.
            boolean showTranslate = !comment.isDeleted() && GlinkSdk.isTranslationEnabled();
            replyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, showTranslate ? R.drawable.oval_gray_2dp : 0, 0);
            int colorActive = GlinkSdk.getTheme().textColor;
            replyButton.setTextColor(colorActive);
            translateButton.setTextColor(colorActive);
            translateButton.setVisibility(showTranslate ? View.VISIBLE : View.GONE);

            // The label switches to "view original" once the state is translated.
            translateButton.setText(GlinkSdk.getString(translation.translated ? R.string.view_original : R.string.translation));
            translateButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    detailView.translateComment(comment);
                }
            });
        }

        // The row and its text get a listener that does nothing in this case. In the other case
        // any listener is cleared.
        if (isLast) {
            SafeClickListener nullListener = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) { }
            };

            itemView.setOnClickListener(nullListener);
            contentText.setOnClickListener(nullListener);
        } else {
            itemView.setOnClickListener(null);
            contentText.setOnClickListener(null);
        }

        // The count leaves out three replies. Example: 5 replies gives 2, so "more" appears. Three
        // or fewer replies, or not being in single-comment mode, keeps it hidden. The message text
        // is set either way.
        int replyCount = comment.getReplyCount() - 3;
        moreReplies.setVisibility(isSingleComment && replyCount > 0 ? View.VISIBLE : View.GONE);
        moreRepliesMessage.setText(buildRepliesText(replyCount));
        moreReplies.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                detailView.showReplies(comment, false);
            }
        });
    }

    private boolean hasImage(Comment comment) {
        // Returns true when the built image URL is not empty.
        String imagePath = getImageUrl2(comment);
        return !TextUtils.isEmpty(imagePath);
    }

    private String getImageUrl2(Comment comment) {
        // Returns null for a null comment or one with no image, and that makes hasImage false.
        if (comment != null && comment.getImage() != null) {
            return UrlBuilder.buildUrl(comment.getImage().getImageUrl());
        } else {
            return null;
        }
    }

    private int getDepth(Comment comment) {
        return (int) comment.getDepth();
    }

    private CharSequence buildText(Comment comment,
                                   ArticleDetailAdapter.TranslationState translationState) {

        // Deleted comments show only the fixed deleted-comment text.
        if (comment.isDeleted()) {
            return GlinkSdk.getString(R.string.deleted_comment);
        }

        SpannableStringBuilder s = new SpannableStringBuilder();

        // 부모글 작성자
        if (comment.getDepth() > 6L
            && comment.getMentionCommentAuthor() != null) {
            ForegroundColorSpan mentionColor = new ForegroundColorSpan(Color.parseColor(NativeStrings.a(32404)));
            int spanStartIndex = s.length();
            s.append(comment.getMentionCommentAuthor().getUserName());
            s.append(NativeStrings.a(32405));
            s.setSpan(mentionColor, spanStartIndex, spanStartIndex + comment.getMentionCommentAuthor().getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        String text;
        // The translated text replaces the original whole. A null text adds nothing, so the result
        // may hold only the mention prefix.
        if (translationState.translated) {
            text = translationState.translatedText;
        } else {
            text = comment.getText();
        }

        if (text != null) {
            s.append(text);
        }

        return s;
    }

    private CharSequence buildRepliesText(int replyCount) {
        // The reply count is formatted into the resource string, and then the first place its
        // digits appear is colored. Example: 2 colors the first "2". If the digits are not found,
        // no span is added.
        String string = GlinkSdk.formatString(R.string.replies_more_view, new Object[]{replyCount});
        SpannableStringBuilder s = new SpannableStringBuilder(string);
        String countText = String.valueOf(replyCount);
        int count = string.indexOf(countText);
        if (count != -1) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(NativeStrings.a(32403))),
                    count, count + countText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return s;
    }

    private boolean hasValidImage(Comment comment) {
        String url = getImageUrl2(comment);
        // The URL being non-null means getImage was non-null in getImageUrl2, so the last check
        // cannot hit a null image. All three tests must pass: the URL is not empty, it fails the
        // pattern match, and the image type equals a fixed value.
        return url != null && !url.isEmpty() && !CountFormatter.matches(url, NativeStrings.a(32411)) && comment.getImage().getImageType().equals(NativeStrings.a(32412));
    }

}
