/*
 * Opens the media viewer dialog from three sources: a list of ArticleMedia, one image URL, or an
 * attachment list with a clicked item. Each path ends in show, which wraps the media in a
 * MediaPagerAdapter, creates the dialog on the SDK's current activity and shows it.
 */
package com.naver.plug.cafe.ui.mediaviewer;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.article.MediaClickHandler;
import com.naver.plug.cafe.ui.mediaviewer.adapter.MediaPagerAdapter;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import app.strings.NativeStrings;

import java.util.Collections;
import java.util.List;

public class MediaViewerLauncher {


    public static void show(MediaViewerDialog.From from, List<ArticleMedia> medias, int position) {
        MediaPagerAdapter adapter = new MediaPagerAdapter(medias);
        MediaViewerDialog dialog = MediaViewerDialog.newInstance(GlinkSdk.getActivity(), from, adapter, position);
        showDialog(dialog);
    }

    public static void showSingleImage(String url) {
        List<ArticleMedia> medias = ArticleMedia.fromUrls(Collections.singletonList(url));
        MediaViewerLauncher.show(MediaViewerDialog.From.PROFILE, medias, 0);
    }

    public static void showDialog(MediaViewerDialog dialog) {
        // Every dialog is shown with the same NativeStrings value as its argument.
        dialog.show(NativeStrings.a(42846));
    }

    public static void showAttachment(MediaClickHandler clickListener, Attachment clickedAttachment) {
        List<Attachment> attachments = clickListener.getAttachments();
        List<ArticleMedia> medias = ArticleMedia.fromAttachments(attachments);
        // Nothing opens when no attachment converts to media.
        if (medias.isEmpty()) {
            return;
        }

        final MediaViewerDialog.From from = MediaViewerDialog.From.ARTICLE;
        // The clicked item is found by equals in attachments; if it is absent (index -1), the
        // viewer starts at 0.
        int pos = attachments.indexOf(clickedAttachment);
        pos = pos == -1 ? 0 : pos;

        MediaViewerLauncher.show(from, medias, pos);
    }

}
