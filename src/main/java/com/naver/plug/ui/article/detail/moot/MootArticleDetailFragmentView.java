/*
 * Shows one lounge post as list rows with its comments below, page by page, plus a comment input.
 * The first attach loads the post, binds it into the adapter and then asks for the first page of
 * comments. The comment list is rebuilt from page one after the post loads, after a comment is
 * written and after a poll update. commentPaging holds the place between loads, and
 * loadMoreComments asks for the next page. Sending a comment, liking and voting go through
 * signedIn, so each runs only once a member is signed in.
 */
package com.naver.plug.ui.article.detail.moot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.article.event.ArticleSelectedEvent;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.IntentUtils;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.AppLauncher;
import com.naver.plug.moot.ui.article.ArticleDetailAdapter;
import com.naver.plug.moot.ui.articleitem.PollHolder;
import com.naver.plug.moot.ui.articleitem.SnippetHolder;
import com.naver.plug.ui.base.ListFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;

/**
 * A lounge post: its rows (ArticleDetailAdapter), its comments page by page, and the comment input.
 * Likes, votes and comments go to the server as the member signed in; without one the sign-in is
 * asked first.
 */
public class MootArticleDetailFragmentView extends ListFragmentView
        implements PollHolder.PollListener, SnippetHolder.SnippetListener {
    /**
     * The argument key. newInstance stores the number with putLong and getPostNo reads it with
     * getLong, so both must keep using the long type or the read gives 0.
     */
    private static final String POST_NO = "postNo";

    private ArticleDetailAdapter adapter;
    /**
     * Shared by loadComments and loadMoreComments. It is reset on a first-page load, advanced by
     * initNext after each page arrives, and asked by hasNextPage before more is requested.
     */
    private final Paging commentPaging = new Paging();
    private EditText commentInput;
    private View progress;
    /**
     * onAttached can run again when the view comes back. This flag limits the post request to the
     * first attach, so coming back keeps the rows already bound and does not fetch them again.
     */
    private boolean loaded;

    public MootArticleDetailFragmentView(Context context, Bundle arguments) {
        super(context);
        setArguments(arguments);
    }

    public static MootArticleDetailFragmentView newInstance(Context context, int postNo) {
        Bundle arguments = new Bundle();
        // The int post number is widened to a long here, matching the getLong in getPostNo.
        arguments.putLong(POST_NO, postNo);
        return new MootArticleDetailFragmentView(context, arguments);
    }

    /** The staff mark beside a member above the plain level 1. */
    public static void setStaffIconResource(ImageView view, int level) {
        // Level 2 or above shows the icon. Level 1, 0 or below uses GONE rather than INVISIBLE, so
        // the icon takes no room in the row.
        if (level > 1) {
            view.setImageResource(R.drawable.cf_icon_staff);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private long getPostNo() {
        return getArguments().getLong(POST_NO);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_article_detail_moot, container, false);
    }

    @Override
    protected void onViewCreated() {
        progress = findViewById(R.id.progress);
        commentInput = findViewById(R.id.comment_input);
        adapter = new ArticleDetailAdapter(getContext(), this, true);
        setListAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> TabNavigator.goBack());
        // writeComment reads the input only when it finally runs. Text typed before a sign-in
        // prompt is therefore still sent once the sign-in succeeds.
        findViewById(R.id.comment_send).setOnClickListener(v -> signedIn(this::writeComment));
    }

    @Override
    protected void onAttached() {
        if (!loaded) {
            loaded = true;
            loadPost();
        }
    }

    private void loadPost() {
        showProgress();
        // Comments are requested only from the success path, after bindPost. On an error the
        // progress is hidden and the error is shown, and no comment request is made.
        MootProfileRequests.requestPost(getPostNo(), response -> {
            hideProgress();
            hideError();
            adapter.bindPost(response);
            loadComments(true);
        }, error -> {
            hideProgress();
            showError(error);
        });
    }

    private void loadComments(boolean first) {
        if (first) {
            // A first-page load resets the paging and clears the adapter's comments. A reload
            // after a write or a poll update then replaces the comments instead of appending the
            // same ones again.
            commentPaging.reset();
            adapter.clearComments();
        }
        MootProfileRequests.requestComments(getPostNo(), commentPaging.getNextPageParams(), response -> {
            // The paging advances only on success. A failed page leaves it where it was, so the
            // next loadMoreComments asks for the same page again.
            commentPaging.initNext();
            adapter.appendComments(response, response.totalCount);
        }, this::showError);
    }

    /** Runs it as the signed-in member; asks to sign in first when nobody is. */
    private void signedIn(Runnable action) {
        // A signed-in member runs the action at once. Otherwise the sign-in dialog is shown with
        // the required-login message, and the action runs only if the callback reports success; a
        // failed or cancelled sign-in drops it.
        if (LoginHelper.getInstance().isLogin(getContext())) {
            action.run();
            return;
        }
        LoginHelper.getInstance().builder(getContext(), success -> {
            if (success) {
                action.run();
            }
        }).setMessage(getContext().getString(R.string.require_login_message), null).show();
    }

    private void writeComment() {
        // Trimming makes whitespace-only input empty. For example, "   " becomes "" and the method
        // returns without sending anything.
        String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MootProfileRequests.writeComment(getPostNo(), text, response -> {
            // The input is cleared and the comments reload from page one, so the new comment shows
            // with the server's own order and total.
            commentInput.setText("");
            loadComments(true);
        }, this::showError);
    }

    /** Shows the progress of a request of the rows. */
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /** The next page of comments. */
    public void loadMoreComments() {
        if (commentPaging.hasNextPage()) {
            loadComments(false);
        }
    }

    /** A content this screen can't show opens the community's app. */
    public void openInCommunityApp() {
        // Before the post is bound there is no presenter, and board 0 is passed. The last argument
        // is true whenever the build is not a release build.
        int boardNo = adapter.getPresenter() != null ? adapter.getPresenter().getBoardNo() : 0;
        AppLauncher.launch(getContext(), GlinkSdk.getCommunityNo(), boardNo, getPostNo(), !GlinkSdk.isRelease());
    }

    public void openMenu(int boardNo) {
        TabNavigator.openBoard(boardNo, true, false);
    }

    /** Share, and delete for the author. */
    public void showMoreActions(View anchor) {
        // Share reads the presenter's share URL, so no menu is offered until the post is bound.
        if (adapter.getPresenter() == null) {
            return;
        }
        ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.newBuilder();
        builder.addItem(Pair.create(getContext().getString(R.string.share), this::share));
        if (adapter.getPresenter().isMine()) {
            builder.addItem(Pair.create(getContext().getString(R.string.delete), this::deletePost));
        }
        builder.show(getContext(), null);
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, adapter.getPresenter().getShareUrl());
        // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a Context that is not
        // an Activity. canResolve guards against the ActivityNotFoundException startActivity
        // throws when nothing can handle the intent.
        Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.canResolve(getContext(), chooser)) {
            getContext().startActivity(chooser);
        }
    }

    private void deletePost() {
        MootProfileRequests.deletePost(getPostNo(), response -> {
            // The screen is left first, and then the post number is announced on the event bus as
            // an int.
            TabNavigator.goBack();
            EventBusHelper.post(new ArticleSelectedEvent((int) getPostNo()));
        }, this::showError);
    }

    public void toggleTranslation() {
        adapter.requestTranslation((int) getPostNo());
    }

    /** The member's profile. */
    public void showUserProfile(String userNo, boolean mine) {
        // The member's own profile is opened with a null number rather than their userNo.
        TabNavigator.openProfile(mine ? null : userNo, false);
    }

    /** Delete, for the comment's author. */
    public void showCommentMenu(View anchor, Comment comment) {
        // Only the comment's author gets a menu; for anyone else the tap does nothing.
        if (!comment.isMine()) {
            return;
        }
        ItemsDialogFragmentView.newBuilder()
                .addItem(Pair.create(getContext().getString(R.string.delete), () -> deleteComment(comment)))
                .show(getContext(), null);
    }

    private void deleteComment(Comment comment) {
        // Only the deleted comment is marked in place. The rest of the loaded pages stay as they
        // are, with no reload.
        MootProfileRequests.deleteComment(comment.getCommentNo(), response -> adapter.markDeleted(comment), this::showError);
    }

    /** A reply to the comment: the input starts with its author's name. */
    public void showReplies(Comment comment, boolean write) {
        if (write) {
            // For a comment by a member named "Bo" the input becomes "@Bo ", with the cursor
            // placed after the space and the input focused. When write is false nothing changes.
            commentInput.setText("@" + comment.getUserName() + " ");
            commentInput.setSelection(commentInput.length());
            commentInput.requestFocus();
        }
    }

    public void translateComment(Comment comment) {
        adapter.translateComment(comment);
    }

    public void onMediaClick() {
        hideKeyboard();
    }

    private void hideKeyboard() {
        commentInput.clearFocus();
    }

    public void onLikeClicked() {
        // The request asks for the opposite of the current like state. The adapter is updated only
        // when the server's answer differs from what it already shows.
        signedIn(() -> MootProfileRequests.likePost(getPostNo(), !adapter.isLiked(), response -> {
            if (response.liked != adapter.isLiked()) {
                adapter.setLiked(response.liked);
            }
        }, this::showError));
    }

    @Override
    public void onSubjectClicked(PollHolder.OpenSubjectHolder subjectHolder, boolean mine, long partNo,
                                 Post.Content.Poll poll, Post.Content.Poll.Subject subject) {
        // mine and partNo are sent to the server and then passed unchanged to the adapter. The
        // adapter's vote is applied only after the server accepts it.
        signedIn(() -> MootProfileRequests.vote(getPostNo(), partNo, subject.getSubjectNo(), mine,
                response -> adapter.voteSubject(subjectHolder, mine, partNo, poll, subject), this::showError));
    }

    @Override
    public void onPollUpdated(long pollNo) {
        // A poll update reloads the whole post, and that reload also rebuilds the comments from
        // page one.
        loadPost();
    }

    @Override
    public void onSnippetClicked(Post.Content.Snippet snippet) {
        IntentUtils.openUrl(getContext(), snippet.getUrl());
    }
}
