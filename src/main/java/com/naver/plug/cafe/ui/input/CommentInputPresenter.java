package com.naver.plug.cafe.ui.input;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Comment;

/**
 * The comment input of an article.
 */
public class CommentInputPresenter {

    /** A comment was saved: the comment and whether the server took it. */
    public static class CommentSavedEvent {
        public final Comment comment;
        public final SaveResult result;

        public CommentSavedEvent(Comment comment, SaveResult result) {
            this.comment = comment;
            this.result = result;
        }
    }

    public static class SaveResult {
        public final boolean success;

        public SaveResult(boolean success) {
            this.success = success;
        }
    }

    /** A comment was posted: the comment as written and the server's answer (null on failure). */
    public static class Result {
        public Comment comment;
        public Responses.CommentResponse response;
    }
}
