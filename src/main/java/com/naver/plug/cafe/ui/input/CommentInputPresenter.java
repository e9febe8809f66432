/*
 * Opens a text input prefilled with a comment's content. On submit it writes the text into that
 * same Comment and sends it. Whatever the outcome, a Result holding the comment and the server's
 * response is posted on the event bus, so screens learn of it by subscribing rather than through a
 * callback.
 */
package com.naver.plug.cafe.ui.input;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.model.Comment;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.TextInputFragmentView;

/**
 * The comment input of an article: shows the input for the comment, sends what is written and
 * posts the Result on the bus.
 */
public class CommentInputPresenter {

    public enum From {ARTICLE}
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

    /**
     * The input view; its context also runs the request.
     */
    private final TextInputFragmentView input;
    private final From from;

    public CommentInputPresenter(TextInputFragmentView input, From from) {
        this.input = input;
        this.from = from;
    }

    public void show(final Comment comment, int position) {
        // The comment is changed in place, so the caller's instance holds the new text even when
        // sending fails.
        input.show(comment.content, text -> {
            comment.content = text;
            ArticleRequests.comment(comment).execute(input.getContext(), new RequestListener<Responses.CommentResponse>() {
                @Override
                public void onFinally(Responses.CommentResponse response, PlugError error) {
                    // A new Result is built for every send.
                    Result result = new Result();
                    result.comment = comment;
                    result.response = response;
                    EventBusHelper.post(result);
                }
            });
        });
    }
}
