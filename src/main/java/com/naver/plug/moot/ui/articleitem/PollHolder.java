/*
 * Renders a poll inside an article: header texts, then one row per subject in bodyLayout. Closed
 * polls get result rows and open polls get tappable vote rows. Rows are cached in two lists
 * indexed by subject position and reused across bind calls, and updatePoll decides whether
 * bodyLayout must be emptied and refilled from the cache. Taps on open rows go through
 * OpenSubjectClickListener to the static onSubjectClick, which reports to the PollListener passed
 * into bind.
 */
package com.naver.plug.moot.ui.articleitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.customview.TextValueSeekBar;
import com.naver.plug.moot.model.Post.Post.Content.Poll;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import java.util.ArrayList;

public class PollHolder {

    private LayoutInflater inflater;
    private View rootView;
    private TextView titleText;
    private TextView pollOptionText;
    private TextView attachTypeText;
    private LinearLayout bodyLayout;
    private TextView voteCountText;
    private TextView voteEndAtText;
    private Poll poll;

    /**
     * These caches hold row holders by subject position. They grow as needed and are never
     * trimmed, so rows detached by clearBody can be reattached later.
     */
    private ArrayList<ClosedSubjectHolder> closedSubjectViews;
    private ArrayList<OpenSubjectHolder> openSubjectViews;

    public PollHolder(View root) {
        rootView = root;
        attachTypeText = rootView.findViewById(R.id.attach_type_text_view);
        voteCountText = rootView.findViewById(R.id.vote_count);
        voteEndAtText = rootView.findViewById(R.id.vote_end_at);
        titleText = rootView.findViewById(R.id.attach_title_text_view);
        pollOptionText = rootView.findViewById(R.id.poll_option);
        bodyLayout = rootView.findViewById(R.id.attach_body_layout);
        inflater = LayoutInflater.from(root.getContext());
        closedSubjectViews = new ArrayList<>();
        openSubjectViews = new ArrayList<>();
        // Starting from an empty body keeps bodyLayout's children in step with the two caches,
        // which also start empty.
        bodyLayout.removeAllViews();
    }

    public void bind(final MootArticleDetailFragmentView view, final MootPoll poll, final PollListener listener) {
        if (view == null) return;

        Poll _poll = poll.getPoll();

        titleText.setText(getTitleText(_poll));
        attachTypeText.setText(getStatusText(_poll));
        voteCountText.setText(getVoteCountText(_poll));
        voteEndAtText.setText(getEndTimeText(_poll));

        if (_poll.isClosed()) {
            voteEndAtText.setVisibility(View.GONE);
        } else {
            voteEndAtText.setVisibility(View.VISIBLE);
        }

        if (_poll.isMultiSelectAllowed()) {
            pollOptionText.setVisibility(View.VISIBLE);
        } else {
            pollOptionText.setVisibility(View.GONE);
        }

        // When updatePoll reports a change, every row is removed first and the loop below
        // reattaches cached rows in order; otherwise the existing children are rebound in place.
        boolean needClearView = updatePoll(_poll);

        if (needClearView) {
            clearBody();
        }

        // Example: three subjects on the first bind give three inflated rows. A later bind of the
        // same Poll object with three subjects rebinds them. A new Poll object with two subjects
        // clears the body and reattaches cached rows 0 and 1, leaving row 2 cached but detached.
        for (int i = 0, n = _poll.getSubjects().size(); i < n; i++) {
            Poll.Subject subject = _poll.getSubjects().get(i);

            if (_poll.isClosed()) {
                ClosedSubjectHolder subjectHolder = getClosedSubjectView(i, needClearView);
                // The rank is the 1-based position in the subject list as delivered, so the first
                // subject always shows 1 whatever its vote count.
                subjectHolder.bind(i + 1, _poll, subject);
            } else {
                OpenSubjectHolder subjectHolder = getOpenSubjectView(i, needClearView);
                // Open rows also receive the listener and the MootPoll content number, which the
                // click path reports as partNo.
                subjectHolder.bind(listener, poll.getContentNo(), _poll, subject);
            }
        }
    }

    private Context getContext() {
        return rootView.getContext();
    }

    private String getStatusText(Poll poll) {
        return poll.isClosed()
                ? getContext().getString(R.string.poll_closed)
                : getContext().getString(R.string.poll_opened);
    }

    private String getVoteCountText(Poll poll) {
        return GlinkSdk.getString(R.string.vote_count, poll.getVoteCount());
    }

    /**
     * The end moment is creation time plus voting period. For example, created at 1000 with a
     * period of 500 gives 1500, which DateFormatUtils formats for the current context.
     */
    private String getEndTimeText(Poll poll) {
        long endAt = poll.getCreatedAt() + poll.getVotingPeriod();
        return DateFormatUtils.format(getContext(), endAt);
    }

    private String getTitleText(Poll poll) {
        return poll.getTitle();
    }

    private void clearBody() {
        bodyLayout.removeAllViews();
    }

    /**
     * Returns the row for a position in one of three ways. It inflates and appends a new row when
     * the cache is not longer than the position, reattaches the cached row after a clear, or hands
     * back the row that is already attached. Calls must come in increasing position order so that
     * appended views and cache indexes line up with the subject order.
     */
    private ClosedSubjectHolder getClosedSubjectView(int position, boolean needUpdate) {
        ClosedSubjectHolder holder;
        if (closedSubjectViews.size() <= position) {
            View view = inflater.inflate(R.layout.item_article_vote_subject_close, null);
            holder = new ClosedSubjectHolder(view);
            bodyLayout.addView(holder.view);
            closedSubjectViews.add(holder);
        } else if (needUpdate) {
            holder = closedSubjectViews.get(position);
            bodyLayout.addView(holder.view);
        } else {
            holder = closedSubjectViews.get(position);
        }

        return holder;
    }

    private OpenSubjectHolder getOpenSubjectView(int position, boolean needUpdate) {
        OpenSubjectHolder holder;
        if (openSubjectViews.size() <= position) {
            View view = inflater.inflate(R.layout.item_article_vote_subject_open, null);
            holder = new OpenSubjectHolder(view);
            bodyLayout.addView(holder.view);
            openSubjectViews.add(holder);
        } else if (needUpdate) {
            holder = openSubjectViews.get(position);
            bodyLayout.addView(holder.view);
        } else {
            holder = openSubjectViews.get(position);
        }

        return holder;
    }

    /**
     * Stores the new poll and reports whether the body must be rebuilt. A different Poll instance,
     * compared by reference and not by equals, always counts. The same instance counts only when
     * bodyLayout's child count differs from its subject count. The first bind returns true because
     * the stored poll starts as null.
     */
    private boolean updatePoll(Poll poll) {
        Poll oldPoll = this.poll;
        this.poll = poll;

        if (oldPoll != poll) {
            return true;
        }

        int newSize = poll.getSubjects().size();
        return bodyLayout.getChildCount() != newSize;
    }

    public class ClosedSubjectHolder {
        public View view;
        public TextView rankingText;
        public TextView subjectText;
        public TextValueSeekBar voteRateBar;
        public TextView progressText;

        public ClosedSubjectHolder(View root) {
            view = root;
            rankingText = root.findViewById(R.id.ranking);
            subjectText = root.findViewById(R.id.subject_text_view);
            voteRateBar = root.findViewById(R.id.vote_rate_view);
            progressText = root.findViewById(R.id.progress_text);

            progressText.setTextColor(GlinkSdk.getTheme().themeColor);
            GlinkSdk.getTheme().applyProgressTheme(voteRateBar.getProgressBar());
            GlinkSdk.getTheme().applyRankingTheme(rankingText);
        }

        public void bind(int ranking, Poll poll, Poll.Subject subject) {
            rankingText.setText(String.valueOf(ranking));
            subjectText.setText(subject.getSubject());
            // The bar's maximum is the poll's total votes and its progress is the subject's votes,
            // so 4 of 10 votes fills the bar to 4/10.
            voteRateBar.setMax(poll.getVoteCount());
            voteRateBar.setProgress(subject.getVoteCount());
            progressText.setText(String.valueOf(subject.getVoteCount()));
        }
    }

    public class OpenSubjectHolder {
        public View view;
        public View checkImage;
        public View checkIcon;
        public TextView subjectText;
        public TextView progressText;


        public OpenSubjectHolder(View root) {
            view = root;
            checkImage = root.findViewById(R.id.check_image_view);
            checkIcon = root.findViewById(R.id.poll_check_icon);
            subjectText = root.findViewById(R.id.subject_text_view);
            progressText = root.findViewById(R.id.progress_text);

            GlinkSdk.getTheme().applyCheckTheme(checkImage);
        }

        public void bind(final PollListener listener, final long contentNo, final Poll poll, final Poll.Subject subject) {
            // The listener is rebuilt on every bind so it captures this bind's poll and subject
            // rather than those of an earlier one.
            checkImage.setOnClickListener(OpenSubjectClickListener.create(this, listener, poll, subject, contentNo));
            // A subject the user voted for shows a selected check mark and the visible check icon;
            // all other subjects show neither.
            boolean isMyVote = poll.isMyVote(subject.getSubjectNo());
            checkImage.setSelected(isMyVote);
            if (isMyVote) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
            subjectText.setText(subject.getSubject());
            progressText.setText(String.valueOf(subject.getVoteCount()));
        }

        /**
         * Does nothing when the listener, poll or subject is null. mine is the opposite of the
         * current vote state, so tapping a subject already voted for reports false and tapping any
         * other reports true.
         */
        public static void onSubjectClick(OpenSubjectHolder subjectHolder, PollListener listener, Poll poll, Poll.Subject subject, long contentNo, View v) {
            if (listener != null && poll != null && subject != null) {
                listener.onSubjectClicked(
                        subjectHolder,
                        !poll.isMyVote(subject.getSubjectNo()),
                        contentNo,
                        poll,
                        subject
                );
            }
        }
    }

    /**
     * Receives subject taps from open poll rows; partNo carries the MootPoll content number.
     */
    public interface PollListener {
        void onSubjectClicked(
                OpenSubjectHolder subjectHolder,
                boolean mine,
                long partNo,
                Poll poll,
                Poll.Subject subject
        );

        void onPollUpdated(long pollNo);
    }
}
