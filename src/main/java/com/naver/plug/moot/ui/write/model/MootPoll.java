/*
 * Write-screen content holding a post's poll with its content number, both fixed at construction
 * and exposed only through getters.
 */
package com.naver.plug.moot.ui.write.model;

import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.moot.model.Post.Post;

/**
 * A poll of a lounge post, with the number of its content in the post.
 */
public class MootPoll implements Content {
    private final long contentNo;
    /**
     * The poll is kept as passed, not copied, so callers see the same object.
     */
    private final Post.Content.Poll poll;

    public MootPoll(long contentNo, Post.Content.Poll poll) {
        this.contentNo = contentNo;
        this.poll = poll;
    }

    public long getContentNo() {
        return contentNo;
    }

    public Post.Content.Poll getPoll() {
        return poll;
    }
}
