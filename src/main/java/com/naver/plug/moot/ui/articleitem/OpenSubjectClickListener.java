/*
 * Click listener for a poll subject's check mark that keeps the holder, poll listener, poll and
 * subject captured at bind time and forwards them, with the clicked view, to
 * OpenSubjectHolder.onSubjectClick. The private constructor makes create the only way to build
 * one, and pollNo holds the content number that OpenSubjectHolder.bind supplies.
 */
package com.naver.plug.moot.ui.articleitem;

import android.view.View;

import com.naver.plug.moot.model.Post.Post.Content.Poll;

public final class OpenSubjectClickListener implements View.OnClickListener {

    private final PollHolder.OpenSubjectHolder subjectHolder;
    private final PollHolder.PollListener listener;
    private final Poll poll;
    private final Poll.Subject subject;
    private final long pollNo;

    private OpenSubjectClickListener(PollHolder.OpenSubjectHolder subjectHolder, PollHolder.PollListener listener, Poll poll, Poll.Subject subject, long pollNo) {
        this.subjectHolder = subjectHolder;
        this.listener = listener;
        this.poll = poll;
        this.subject = subject;
        this.pollNo = pollNo;
    }

    public static View.OnClickListener create(PollHolder.OpenSubjectHolder subjectHolder, PollHolder.PollListener listener, Poll poll, Poll.Subject subject, long pollNo) {
        return new OpenSubjectClickListener(subjectHolder, listener, poll, subject, pollNo);
    }

    @Override
    public void onClick(View v) {
        PollHolder.OpenSubjectHolder.onSubjectClick(subjectHolder, listener, poll, subject, pollNo, v);
    }
}
