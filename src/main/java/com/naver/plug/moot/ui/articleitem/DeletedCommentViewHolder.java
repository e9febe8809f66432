/*
 * Binds the placeholder row for a removed comment. It indents the row by depth, using the same
 * reply-bar rule as the full comment row, sets a message chosen from the comment's deletion flags,
 * and hides the divider on the last row.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import app.strings.NativeStrings;

public class DeletedCommentViewHolder {

    private final TextView textView;
    private final View commentDivider;
    private final View replyBar;

    public DeletedCommentViewHolder(View view) {
        textView = view.findViewById(R.id.contents);
        commentDivider = view.findViewById(R.id.comment_divider);
        replyBar = view.findViewById(R.id.reply_bar);
    }

    public void bind(MootArticleDetailFragmentView detailView,
                     Comment comment,
                     boolean lastItem) {

        // With no detail view the row keeps the state from its previous bind.
        if (detailView == null) {
            return;
        }

        updateIndent(comment);

        textView.setText(getDeletionText(comment));
        commentDivider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
    }

    private void updateIndent(Comment comment) {
        // Depth above 1 gives a margin of 8 + 13 × (depth − 1) dp. Example: depth 2 gives 21 dp.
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

    private String getDeletionText(Comment comment) {
        // Flags are checked in order (deleted, then forced, then user deletion) and the first true
        // flag decides the message. A comment with no flag set gets a fixed string.
        if (comment.isDeleted()) {
            return GlinkSdk.getString(R.string.comment_deletion_by_admin);
        } else if (comment.isForcedDeletion()) {
            return GlinkSdk.getString(R.string.comment_deletion_by_admin);
        } else if (comment.isUserDeletion()) {
            return GlinkSdk.getString(R.string.comment_deletion_by_user);
        } else {
            return NativeStrings.a(32558);
        }
    }

    private int getDepth(Comment comment) {
        return (int) comment.getDepth();
    }
}
