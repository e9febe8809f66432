/*
 * Models one image or video to show, either parsed from a server page or built locally by fromUrls
 * and fromAttachments. Its type defaults to PHOTO and readable defaults to true, so an entry built
 * without setting them is a viewable photo. The accessors turn the stored strings into Uris, fall
 * back from the thumbnail to the full address, report an error whenever errorMessage is set, and
 * format writeDate as a short local date.
 */
package com.naver.plug.cafe.api.response;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One image or video of an article, as the media viewer and the media grid show it.
 */
public class ArticleMedia {

    public enum Type {PHOTO, VIDEO}

    public Type type = Type.PHOTO;
    public String url;
    public String thumbnailUrl;
    /** The video's id for its play info. */
    public String vid;
    public String logoImage;
    public boolean gif;
    /** Seconds. */
    public long playTime;
    public int articleId;
    public String subject;
    public String writerNickname;
    public long writeDate;
    /** Set when the article can't be shown (deleted, blocked). */
    public String errorMessage;
    /** False when only members may see the article. */
    public boolean readable = true;

    public boolean isPhoto() {
        return type == Type.PHOTO;
    }

    public boolean isVideo() {
        return type == Type.VIDEO;
    }

    public Uri getUri() {
        // The address is parsed as stored, with no check.
        return Uri.parse(url);
    }

    public Uri getThumbnailUri() {
        // Without a thumbnail, the full address is used, so the image itself is shown.
        return Uri.parse(thumbnailUrl != null ? thumbnailUrl : url);
    }

    public boolean hasError(boolean inViewer) {
        // Any non-null message counts as an error, for either value of inViewer.
        return errorMessage != null;
    }

    public String getErrorMessage(boolean inViewer) {
        return errorMessage;
    }

    public boolean canView() {
        return readable;
    }

    public String getFormattedDate() {
        // writeDate is read as milliseconds since the epoch and shown in the device's short date
        // style.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(writeDate));
    }

    /**
     * Images by their addresses (an article's own, or a profile's): no subject or writer to tell,
     * so both are empty, not missing (the viewer holds back media whose article details are missing).
     */
    public static List<ArticleMedia> fromUrls(List<String> urls) {
        List<ArticleMedia> medias = new ArrayList<>();
        for (String url : urls) {
            ArticleMedia media = new ArticleMedia();
            media.url = url;
            media.subject = "";
            media.writerNickname = "";
            medias.add(media);
        }
        return medias;
    }

    /** Images and videos of an article being written; other attachments are left out. */
    public static List<ArticleMedia> fromAttachments(List<Attachment> attachments) {
        List<ArticleMedia> medias = new ArrayList<>();
        for (Attachment attachment : attachments) {
            ArticleMedia media = new ArticleMedia();
            if (attachment instanceof ImageAttachment) {
                // String.valueOf turns a null Uri into the text "null" instead of failing.
                media.url = String.valueOf(((ImageAttachment) attachment).imageUri);
            } else if (attachment instanceof VideoAttachment) {
                // A video also carries the logo image from its attachment.
                media.type = Type.VIDEO;
                media.url = String.valueOf(((VideoAttachment) attachment).videoUri);
                media.logoImage = ((VideoAttachment) attachment).getArticlelogoImage();
            } else {
                // Skipped attachments leave no gap, so the result can be shorter than the input.
                continue;
            }
            medias.add(media);
        }
        return medias;
    }
}
