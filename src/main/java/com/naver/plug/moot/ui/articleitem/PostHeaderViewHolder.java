/*
 * Fills the post header from a PostPresenter: author image, name, level label, date, read, like
 * and comment counts. Profile and like taps are passed to the detail view. The constructor removes
 * the date's compound drawables and left margin once, so bind only sets text. Mode values decide
 * whether read and like show numbers.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.moot.util.UrlBuilder;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import app.strings.NativeStrings;

public class PostHeaderViewHolder {

    private final ImageView profileImage;
    private final ImageView staffImage;
    private final TextView nickname;
    private final TextView levelText;
    private final TextView writeDate;
    private final TextView readCount;
    private final TextView likeCount;
    private final TextView commentsCount;

    public PostHeaderViewHolder(View itemView) {
        profileImage = itemView.findViewById(R.id.writer_profile_image);
        staffImage = itemView.findViewById(R.id.staff_image);
        nickname = itemView.findViewById(R.id.writer_nickname);
        levelText = itemView.findViewById(R.id.writer_level);
        writeDate = itemView.findViewById(R.id.write_date);
        readCount = itemView.findViewById(R.id.read_count);
        likeCount = itemView.findViewById(R.id.like_count);
        commentsCount = itemView.findViewById(R.id.comments_count);

        // The margin is reset only when the date sits in a RelativeLayout.
        writeDate.setCompoundDrawables(null, null, null, null);
        ViewGroup.LayoutParams params = writeDate.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).leftMargin = 0;
        }
    }

    public void bind(final MootArticleDetailFragmentView detailView,
                     final PostPresenter presenter,
                     boolean liked,
                     int likes,
                     String mode) {

        if (detailView == null) {
            return;
        }

        String profileImageUrl = UrlBuilder.buildUrl(presenter.getProfileImageUrl2());
        // If the built URL contains the loader's keyword, the raw profile path with two suffixes
        // is loaded instead.
        if (ImageLoader.containsKeyword(profileImageUrl)) {
            ImageLoader.loadCircleImage(profileImage, presenter.getProfileImageUrl2()
                    + NativeStrings.a(32593) + NativeStrings.a(32594));
        } else {
            ImageLoader.loadCircleImage(profileImage, profileImageUrl);
        }

        profileImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // User number and ownership are read at tap time. getUserNoText reads the author
                // without a null check.
                detailView.showUserProfile(presenter.getUserNoText(), presenter.isMine());
            }
        });

        // The post header passes the author level to the staff icon. The comment row passes the
        // cafe member level.
        MootArticleDetailFragmentView.setStaffIconResource(staffImage, presenter.getAuthorLevel());
        nickname.setText(presenter.getUserName2());
        nickname.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                detailView.showUserProfile(presenter.getUserNoText(), presenter.isMine());
            }
        });

        String levelString;
        // The label is prefix + level + separator + title when display level is on. Otherwise it
        // is prefix + title.
        if (presenter.isDisplayLevel2()) {
            levelString = NativeStrings.a(32595) + presenter.getAuthorLevel()
                    + NativeStrings.a(32596) + presenter.getUserTitle2();
        } else {
            levelString = NativeStrings.a(32597) + presenter.getUserTitle2();
        }
        levelText.setText(levelString);

        writeDate.setText(presenter.getCreatedDate());

        // in this mode the read count is hidden and the like count shows a fixed text
        String noCountMode = NativeStrings.a(32598);
        // equals is called on the constant, so a null mode takes the counting branch.
        if (noCountMode.equals(mode)) {
            readCount.setVisibility(View.GONE);
        } else {
            readCount.setText(CountFormatter.format(detailView.getContext(), presenter.getReadCount()));
        }

        // −1 means no like data, so the text and icon are left as they are. The tap listener is
        // still set below.
        if (likes != -1) {
            if (noCountMode.equals(mode)) {
                likeCount.setText(NativeStrings.a(32599));
            } else {
                likeCount.setText(CountFormatter.format(detailView.getContext(), likes));
            }
            // The pressed icon marks a post the user has liked and is drawn on the left.
            int likeIcon = liked ? R.drawable.cf_icon_like1_pressed : R.drawable.cf_icon_like1_normal;
            likeCount.setCompoundDrawablesWithIntrinsicBounds(likeIcon, 0, 0, 0);
        }

        likeCount.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                detailView.onLikeClicked();
            }
        });

        // The comment count is formatted in every mode.
        commentsCount.setText(CountFormatter.format(detailView.getContext(), presenter.getCommentCount()));
    }
}
