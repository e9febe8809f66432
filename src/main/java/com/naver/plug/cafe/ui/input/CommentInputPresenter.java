package com.naver.plug.cafe.ui.input;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Comment;

/**
 * The comment input of an article.
 */
public class CommentInputPresenter {

    /** A comment was posted: the comment as written and the server's answer (null on failure). */
    public static class Result {
        public Comment comment;
        public Responses.CommentResponse response;
    }
}
