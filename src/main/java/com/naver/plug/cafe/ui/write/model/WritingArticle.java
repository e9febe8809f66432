/*
 * Mutable model of the article being written, kept as one contents list: index 0 holds the body
 * text and the entries after it are attachments in the order they were added. The typed lists, the
 * upload queue and the grid rows are all worked out from that list on each call, so nothing needs
 * to be kept in step. load rebuilds the list from a fetched post, and getValidationMessage and
 * isEmpty tell callers whether it can be posted or left. Parceling keeps only the board, post
 * number, title, column count, text and each attachment's kind and URI, so upload responses and
 * community info are not carried over.
 */
package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.moot.ui.write.model.MootVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The article on the write screen: its board, title, the one text and the attachments after it,
 * shown in rows of attachmentColumnCount. A post number other than 0 is an edit of that post.
 * Handed to the screen in its arguments.
 */
public class WritingArticle implements Parcelable {
    private int boardNo;
    private long postNo;
    private String title = "";
    /**
     * Column count of the attachment grid; the row math divides by it, so it must stay above 0.
     */
    private int attachmentColumnCount = 2;
    /**
     * Final, and the text always sits at index 0: the constructor puts it there, load clears the
     * list and puts it back first, and isEmpty, writeToParcel and createFromParcel rely on that.
     */
    private final List<Content> contents = new ArrayList<>();
    /**
     * Starts as an empty info object rather than null, so callers get a value even before
     * setCommunityInfo.
     */
    private MootResponses.MootCommunityInfo communityInfo = new MootResponses.MootCommunityInfo();
    private Responses.MenusResponse menus;

    public WritingArticle(int boardNo, long postNo) {
        this.boardNo = boardNo;
        this.postNo = postNo;
        // Seeds the empty body text at index 0.
        contents.add(new MootText(""));
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public long getPostNo() {
        return postNo;
    }

    public boolean isNew() {
        return postNo == 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAttachmentColumnCount() {
        return attachmentColumnCount;
    }

    public void setAttachmentColumnCount(int attachmentColumnCount) {
        this.attachmentColumnCount = attachmentColumnCount;
    }

    public MootResponses.MootCommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(MootResponses.MootCommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    /** The text first, then the attachments in the order they were added. */
    public List<Content> getContents() {
        // Returns the field itself, so changes a caller makes to the list change the article.
        return contents;
    }

    /** The post being edited: its title, board and contents (the text first, as here). */
    public void load(String title, int boardNo, List<Content> loaded) {
        this.title = title;
        this.boardNo = boardNo;
        // The attachments held before are dropped too; the loaded ones replace them.
        contents.clear();
        StringBuilder text = new StringBuilder();
        List<Content> attachments = new ArrayList<>();
        for (Content content : loaded) {
            if (content instanceof Text) {
                // All Text parts merge into one, joined by newlines, so parts "a" and "b" give
                // "a\nb"; an empty first part adds no separator, and the other parts keep their
                // order.
                text.append(text.length() > 0 ? "\n" : "").append(((Text) content).getText());
            } else {
                attachments.add(content);
            }
        }
        // The merged text goes back at index 0, before the attachments, keeping the list's layout.
        contents.add(new MootText(text.toString()));
        contents.addAll(attachments);
    }

    public List<Attachment> getAttachments() {
        // Filters by class on every call and returns a new list each time.
        return contentsOf(Attachment.class);
    }

    public List<ImageAttachment> getImageAttachments() {
        return contentsOf(ImageAttachment.class);
    }

    public List<VideoAttachment> getVideoAttachments() {
        return contentsOf(VideoAttachment.class);
    }

    /** The contents of that type, in order. */
    private <T> List<T> contentsOf(Class<T> type) {
        // isInstance also matches subclasses, so asking for Attachment returns both images and
        // videos.
        List<T> found = new ArrayList<>();
        for (Content content : contents) {
            if (type.isInstance(content)) {
                found.add(type.cast(content));
            }
        }
        return found;
    }

    /** The attachments not uploaded yet, in order. */
    public List<Attachment> getUnuploadedAttachments() {
        List<Attachment> unuploaded = new ArrayList<>();
        for (Attachment attachment : getAttachments()) {
            // A null response is the only mark of a pending upload; setting one takes the
            // attachment out of this list.
            if (attachment.getResponse() == null) {
                unuploaded.add(attachment);
            }
        }
        return unuploaded;
    }

    /** An article of the global channel, on the channel's menus (the cafe's own otherwise). */
    public boolean isChannelArticle() {
        // Reads the global config rather than this article's own fields, so every article gives
        // the same answer under one setup.
        return GlinkSdk.getConfig().hasGlobalChannel();
    }

    /** The menus the article may go to. */
    public void setMenus(Responses.MenusResponse menus) {
        this.menus = menus;
    }

    public void addAttachment(Attachment attachment) {
        contents.add(attachment);
    }

    public void removeAttachment(Attachment attachment) {
        // Removes the first equal element; an attachment not in the list is ignored.
        contents.remove(attachment);
    }

    public void replaceAttachment(Attachment old, Attachment replacement) {
        // The replacement takes the old attachment's slot, so the grid order holds; an old
        // attachment not in the list changes nothing.
        int index = contents.indexOf(old);
        if (index >= 0) {
            contents.set(index, replacement);
        }
    }

    public int getAttachmentRowCount() {
        int count = getAttachments().size();
        // Ceiling division: 5 attachments in 2 columns give (5 + 1) / 2 = 3 rows, and no
        // attachments give 0.
        return (count + attachmentColumnCount - 1) / attachmentColumnCount;
    }

    public List<Attachment> getAttachmentRow(int row) {
        List<Attachment> attachments = getAttachments();
        // Row 2 of 5 attachments in 2 columns runs from index 4 to min(5, 6) = 5, so it holds one
        // item; a row at or past getAttachmentRowCount makes subList throw.
        int from = row * attachmentColumnCount;
        return attachments.subList(from, Math.min(attachments.size(), from + attachmentColumnCount));
    }

    /** Nothing written and nothing attached. */
    public boolean isEmpty() {
        // Title and text are checked without trimming, so whitespace alone counts as written here,
        // unlike the trimmed title check in getValidationMessage.
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(((Text) contents.get(0)).getText())
                && getAttachments().isEmpty();
    }

    /** Why the article can't be posted yet, or null when it can. */
    public String getValidationMessage() {
        // A board number of 0 or below means none was chosen, and that check comes before the
        // title's.
        if (boardNo <= 0) {
            return GlinkSdk.getContext().getString(R.string.select_menu_button);
        }
        // The title is trimmed first, so a title of only blanks also fails; the body text is not
        // required.
        if (TextUtils.isEmpty(title == null ? null : title.trim())) {
            return GlinkSdk.getContext().getString(R.string.write_title_empty_message);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order written here must match the reads in createFromParcel exactly.
        out.writeInt(boardNo);
        out.writeLong(postNo);
        out.writeString(title);
        out.writeInt(attachmentColumnCount);
        out.writeString(((Text) contents.get(0)).getText());
        List<Attachment> attachments = getAttachments();
        out.writeInt(attachments.size());
        for (Attachment attachment : attachments) {
            // Each attachment becomes a kind flag (1 for a video, 0 for an image) followed by its
            // URI string; upload responses are not written.
            out.writeInt(attachment instanceof VideoAttachment ? 1 : 0);
            out.writeString(String.valueOf(attachment.getModifyImageUri()));
        }
    }

    public static final Creator<WritingArticle> CREATOR = new Creator<WritingArticle>() {
        @Override
        public WritingArticle createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the board's int is read before the post's
            // long, matching the write order.
            WritingArticle article = new WritingArticle(in.readInt(), in.readLong());
            article.title = in.readString();
            article.attachmentColumnCount = in.readInt();
            ((Text) article.contents.get(0)).setText(in.readString());
            // Reads the count first, then that many flag and URI pairs.
            for (int i = in.readInt(); i > 0; i--) {
                boolean video = in.readInt() == 1;
                Uri uri = Uri.parse(in.readString());
                // Only the kind and URI come back, as the Moot types; any upload response the
                // attachment had is not carried over.
                article.contents.add(video ? new MootVideo(uri) : new MootPhoto(uri));
            }
            return article;
        }

        @Override
        public WritingArticle[] newArray(int size) {
            return new WritingArticle[size];
        }
    };
}
