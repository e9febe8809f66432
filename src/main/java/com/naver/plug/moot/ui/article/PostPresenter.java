/*
 * Wraps one board-post response and turns its content blocks into adapter list items, each tagged
 * with a view-type code, and keeps a second item list built from a translated version of the post.
 * getItemsWithHeaderFooter builds the list the adapter shows, framing the content items with a
 * header item (type 0) and a footer item (type 4). applyTranslation later edits that same list in
 * place, swapping the original content items for the translated ones or back, so setTranslatedPost
 * must come first. The other getters read author and post fields, and some fall back to defaults
 * when data or author is null.
 */
package com.naver.plug.moot.ui.article;

import android.net.Uri;
import android.util.Log;

import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.User.LoungeUserProfile;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.moot.ui.write.model.MootSnippet;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.moot.ui.write.model.MootVideo;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostPresenter {
    private static final String NO_VALUE = null;

    private static final String EMPTY_TEXT = null;

    private final MootResponses.MootBoardPostResponse boardResponse;
    private String formattedDate;
    private List<ArticleDetailAdapter.ListItem> items;

    private MootResponses.MootTranslatePost translatedPost;
    private List<ArticleDetailAdapter.ListItem> translatedItems;
    private boolean translated;

    static {
        NativeStrings.a(PostPresenter.class, 1868);
    }

    /**
     * Content items are built once here. With null data or null contents the list is empty, so the
     * header and footer can still be shown.
     */
    public PostPresenter(MootResponses.MootBoardPostResponse boardResponse) {
        this.boardResponse = boardResponse;

        if (boardResponse.data != null && boardResponse.data.getContents() != null) {
            items = toItems(boardResponse.data.getContents());
        } else {
            items = new ArrayList<>();
        }
    }

    /**
     * Must run before applyTranslation(list, true), because that call inserts translatedItems. The
     * translated response and its data are read without a null check.
     */
    public void setTranslatedPost(MootResponses.MootTranslatePost translatedPost) {
        this.translatedPost = translatedPost;
        this.translatedItems = toItems(translatedPost.data.getContents());
    }

    public boolean hasTranslation() {
        return translatedPost != null;
    }

    public boolean isTranslated() {
        return translated;
    }

    /**
     * Chooses the title by the flag that applyTranslation sets, so the title matches the items
     * currently shown.
     */
    public String getTitle2() {
        if (translated) {
            return translatedPost.data.getTitle();
        } else {
            return boardResponse.data.getTitle();
        }
    }

    /**
     * Returns a new list on each call, with the same item objects held in items. Example: three
     * content items give five entries, with the header at 0 and the footer at 4. applyTranslation
     * depends on these shared objects, because it finds and removes them by equality.
     */
    public List<ArticleDetailAdapter.ListItem> getItemsWithHeaderFooter() {
        List<ArticleDetailAdapter.ListItem> temp = new ArrayList<>();
        temp.add(new ArticleDetailAdapter.ListItem(0, null));
        temp.addAll(items);
        temp.add(new ArticleDetailAdapter.ListItem(4, null));

        return temp;
    }

    /**
     * Changes the caller's list in place. It finds the first header entry, inserts the requested
     * item set right after it, then removes the other set. Example: [H, a, b, F] with translated
     * true becomes [H, ta, tb, a, b, F] and then [H, ta, tb, F].
     */
    public void applyTranslation(List<ArticleDetailAdapter.ListItem> items, boolean translated) {
        // content items are placed right after the header item (type 0)
        int insertPosition = -1;
        for (ArticleDetailAdapter.ListItem item : items) {
            if (item.type == 0) {
                insertPosition = items.indexOf(item);
                break;
            }
        }

        if (insertPosition != -1) {
            if (translated) {
                items.addAll(insertPosition + 1, translatedItems);
                // removeAll drops every entry equal to any original item, so it relies on ListItem
                // equality.
                items.removeAll(this.items);
            } else {
                items.addAll(insertPosition + 1, this.items);
                items.removeAll(translatedItems);
            }
            // The flag changes only when a header was found. Without one the list and the flag
            // stay as they were.
            this.translated = translated;
        }
    }

    /**
     * Maps each content block to one list item, in order, so the output is the same length as the
     * input. The view types are: text 1, photo, giphy and meme 2 (they share the image view type),
     * video 3, poll 11, snippet 12, and anything else 13.
     */
    private List<ArticleDetailAdapter.ListItem> toItems(List<Post.Content> contents) {
        List<ArticleDetailAdapter.ListItem> items = new ArrayList<>();
        for (Post.Content content : contents) {
            if (content.getContentType() == Post.Content.TYPE.TEXT) {
                Post.Content.Text textContent = (Post.Content.Text) content.getContent();

                MootText text = new MootText(textContent.getText());
                items.add(new ArticleDetailAdapter.ListItem(1, text));

            } else if (content.getContentType() == Post.Content.TYPE.PHOTO) {
                // Photo, giphy and meme all read their image URL through the Photo payload class,
                // then pass the content cast to its own subclass. A content whose class does not
                // match its type throws ClassCastException.
                Uri imagePath = Uri.parse(((Post.Content.Photo) content.getContent()).getImageUrl());
                MootPhoto photo = new MootPhoto(imagePath, ((Post.PhotoContent) content));
                items.add(new ArticleDetailAdapter.ListItem(2, photo));

            } else if (content.getContentType() == Post.Content.TYPE.GIPHY) {
                Uri imagePath = Uri.parse(((Post.Content.Photo) content.getContent()).getImageUrl());
                MootGiphy giphy = new MootGiphy(imagePath, ((Post.GiphyContent) content));
                items.add(new ArticleDetailAdapter.ListItem(2, giphy));

            } else if (content.getContentType() == Post.Content.TYPE.MEME) {
                Uri imagePath = Uri.parse(((Post.Content.Photo) content.getContent()).getImageUrl());
                MootMeme meme = new MootMeme(imagePath, ((Post.MemeContent) content));
                items.add(new ArticleDetailAdapter.ListItem(2, meme));

            } else if (content.getContentType() == Post.Content.TYPE.VIDEO) {
                Uri imagePath = Uri.parse(((Post.Content.Video) content.getContent()).getImageUrl());
                MootVideo video = new MootVideo(imagePath);
                items.add(new ArticleDetailAdapter.ListItem(3, video));

            } else if (content.getContentType() == Post.Content.TYPE.POLL) {
                Post.Content.Poll pollContent = (Post.Content.Poll) content.getContent();
                // The poll keeps the content number next to its payload.
                MootPoll mootPoll = new MootPoll(content.getContentNo(), pollContent);
                items.add(new ArticleDetailAdapter.ListItem(11, mootPoll));

            } else if (content.getContentType() == Post.Content.TYPE.SNIPPET) {
                Post.Content.Snippet snippetContent = (Post.Content.Snippet) content.getContent();
                MootSnippet mootSnippet = new MootSnippet(snippetContent);
                items.add(new ArticleDetailAdapter.ListItem(12, mootSnippet));

            } else {
                // An unknown type still gets a placeholder with a null payload, which keeps
                // positions aligned, and the content is logged at debug level.
                items.add(new ArticleDetailAdapter.ListItem(13, null));
                String msg = NativeStrings.a(8062) + content;
                Log.d(NativeStrings.a(8063), msg);
            }
        }

        return items;
    }

    public String getBoardName() {
        return boardResponse.data.getBoardName();
    }

    public int getBoardNo() {
        // Narrows the long board number to int. Values outside the int range wrap.
        return (int) boardResponse.data.getBoardNo();
    }

    public long getPostNo() {
        return boardResponse.data.getPostNo();
    }

    /**
     * Returns null if data, author or the URL is missing.
     */
    public String getProfileImageUrl2() {
        if (boardResponse.data != null
            && boardResponse.data.getAuthor() != null
            && boardResponse.data.getAuthor().getProfileImageUrl() != null)
            return boardResponse.data.getAuthor().getProfileImageUrl();
        return null;
    }

    /**
     * Reads the author without a null check.
     */
    public String getUserNoText() {
        return String.valueOf(boardResponse.data.getAuthor().getUserNo());
    }

    public boolean isMine() {
        LoungeUserProfile author = boardResponse.data.getAuthor();
        // True when the logged-in user's number equals the author's number.
        return com.naver.plug.moot.login.LoginUserManager.getUserNo() == author.getUserNo();
    }

    public int getAuthorLevel() {
        if (boardResponse != null && boardResponse.data != null && boardResponse.data.getAuthor() != null)
            return boardResponse.data.getAuthor().getLevel();
        // Level 1 is used when there is no response, data or author.
        return 1;
    }

    public boolean isDisplayLevel2() {
        if (boardResponse != null && boardResponse.data != null && boardResponse.data.getAuthor() != null)
            return boardResponse.data.getAuthor().isDisplayLevel();
        return false;
    }

    public String getUserTitle2() {
        if (boardResponse != null && boardResponse.data != null && boardResponse.data.getAuthor() != null && boardResponse.data.getAuthor().getUserTitle() != null)
            return boardResponse.data.getAuthor().getUserTitle();
        // Falls back to a fixed string when the title or any object above it is missing.
        return NativeStrings.a(8064);
    }

    public String getUserName2() {
        if (boardResponse.data != null
            && boardResponse.data.getAuthor() != null
            && boardResponse.data.getAuthor().getUserName() != null)
            return boardResponse.data.getAuthor().getUserName();
        return NativeStrings.a(8065);
    }

    public String getCreatedDate() {
        // Formats the date once and caches it, so later calls reuse the same string.
        if (formattedDate == null)
            formattedDate = DateFormatUtils.format(boardResponse.data.getCreatedAt());
        return formattedDate;
    }

    public int getReadCount() {
        return boardResponse.data.getReadCount();
    }

    public String getShareUrl() {
        return boardResponse.data.getShareUrl();
    }

    public List<Post.Content> getContents() {
        return boardResponse.data.getContents();
    }

    public int getCommentCount() {
        return boardResponse.data.getCommentCount();
    }
}
