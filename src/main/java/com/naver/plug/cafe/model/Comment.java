/*
 * Carries a comment that is being written or answered. The factories set the id, the article and,
 * for replies, the parent and the author. The content is filled in later by the comment input.
 */
package com.naver.plug.cafe.model;

/**
 * A comment of a cafe article. A comment not yet saved has id -1; a reply names its parent and
 * the author it answers.
 */
public class Comment {
    public int id = -1;
    public int articleId;
    public int parentId = -1;
    public String author;
    public String content;

    public static Comment newComment(int id, int articleId) {
        // A top-level comment has parentId -1 and no author.
        return newComment(id, articleId, -1, null);
    }

    public static Comment newComment(int id, int articleId, int parentId, String author) {
        Comment comment = new Comment();
        comment.id = id;
        comment.articleId = articleId;
        comment.parentId = parentId;
        comment.author = author;
        return comment;
    }

    public boolean isNewComment() {
        // Only the id decides this: newComment(-1, 12) is new, while newComment(5, 12) is not.
        return id == -1;
    }
}
