/*
 * Holds one comment and offers view-ready getters that read through the author profile. Each
 * author getter returns null or 0 when there is no author, so a comment without one can still be
 * shown. isMine compares the author's number with the static signed-in number in LoginUserManager.
 * getFormattedDate passes createdAt to DateFormatUtils.
 */
package com.naver.plug.moot.model.comment;

import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.login.LoginUserManager;
import com.naver.plug.moot.model.User.LoungeUserProfile;

/**
 * A comment on a lounge post, or a reply (depth 1) to one: its author, text, optional image, the
 * author it mentions, and how it was deleted.
 */
public class Comment {
    private long commentNo;
    private long postNo;
    /**
     * A depth of 0 marks a top-level comment, and isReply treats any positive depth as a reply.
     */
    private long depth;
    private String text;
    /**
     * deleted, forcedDeletion and userDeletion are separate flags read independently. Only
     * userDeletion can be changed after the comment is built.
     */
    private boolean deleted;
    private boolean forcedDeletion;
    private boolean userDeletion;
    private LoungeUserProfile author;
    private LoungeUserProfile mentionCommentAuthor;
    private Image image;
    private long createdAt;
    private int replyCount;

    public static class Image {
        private String imageUrl;
        private String imageType;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageType() {
            return imageType;
        }
    }

    public long getCommentNo() {
        return commentNo;
    }

    public long getPostNo() {
        return postNo;
    }

    public long getDepth() {
        return depth;
    }

    public String getText() {
        return text;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isForcedDeletion() {
        return forcedDeletion;
    }

    public boolean isUserDeletion() {
        return userDeletion;
    }

    public void setUserDeletion(boolean userDeletion) {
        this.userDeletion = userDeletion;
    }

    public LoungeUserProfile getAuthor() {
        return author;
    }

    public String getAuthorProfileImage() {
        return author != null ? author.getProfileImageUrl() : null;
    }

    public String getUserIdNo() {
        return author != null ? String.valueOf(author.getUserNo()) : null;
    }

    /**
     * The isLoggedIn check keeps a signed-out viewer, whose number is 0, from matching an author
     * whose number is also 0.
     */
    public boolean isMine() {
        return author != null && LoginUserManager.isLoggedIn() && author.getUserNo() == LoginUserManager.getUserNo();
    }

    /**
     * Returns 0 when there is no author, the same value a level-0 author gives.
     */
    public int getCafeMemberLevel() {
        return author != null ? author.getLevel() : 0;
    }

    public String getUserName() {
        return author != null ? author.getUserName() : null;
    }

    public String getUserTitle() {
        return author != null ? author.getUserTitle() : null;
    }

    public String getFormattedDate() {
        return DateFormatUtils.format(createdAt);
    }

    public boolean isReply() {
        return depth > 0;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public Image getImage() {
        return image;
    }

    public LoungeUserProfile getMentionCommentAuthor() {
        return mentionCommentAuthor;
    }
}
