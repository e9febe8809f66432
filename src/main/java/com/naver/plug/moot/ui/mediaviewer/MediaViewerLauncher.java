/*
 * Opens the full-screen media viewer. Each entry point builds a list of MootMediaResponse.Data
 * entries and hands it to openViewer. openViewer wraps the list in a MediaViewerAdapter and
 * creates a MootMediaViewerDialog on the SDK's current activity. showViewer then displays it under
 * a fixed tag. openProfileImage shows a single image, while openArticleMedia converts a post's
 * media contents and starts at the entry matching the tapped URL.
 */
package com.naver.plug.moot.ui.mediaviewer;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.article.PostPresenter;
import com.naver.plug.moot.ui.mediaviewer.adapter.MediaViewerAdapter;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public class MediaViewerLauncher {

    /**
     * firstItemPosition is an index into mediaList and selects the page the dialog opens on.
     */
    public static void openViewer(MootMediaViewerDialog.From from, List<MootResponses.MootMediaResponse.Data> mediaList,
                                  int firstItemPosition) {

        MediaViewerAdapter adapter =
                new MediaViewerAdapter(mediaList);

        MootMediaViewerDialog mediaViewerDialog =
                MootMediaViewerDialog.newInstance(GlinkSdk.getActivity(), from, adapter,
                        firstItemPosition);

        showViewer(mediaViewerDialog);
    }

    public static void showViewer(MootMediaViewerDialog viewerDialog) {
        viewerDialog.show(NativeStrings.a(30951));
    }

    public static void openProfileImage(String imageUrl) {
        List<MootResponses.MootMediaResponse.Data> mediaList = new ArrayList<>();
        // A profile picture becomes a one-entry list, so the start position is always 0.
        mediaList.add(toMediaData(imageUrl));
        MediaViewerLauncher.openViewer(MootMediaViewerDialog.From.PROFILE, mediaList, 0);
    }

    public static void openArticleMedia(PostPresenter postPresenter, String imageUrl) {
        MootMediaViewerDialog.From from = MootMediaViewerDialog.From.ARTICLE;
        List<MootResponses.MootMediaResponse.Data> mediaList = new ArrayList<>();
        int firstItemPosition = 0;
        int position = 0;
        // position counts only the contents actually added, so it always equals the new entry's
        // index in mediaList. Content types outside the four cases are skipped and shift nothing.
        for (Post.Content content : postPresenter.getContents()) {
            switch (content.getContentType()) {
                // Photo, meme and giphy entries are all built by toMediaData as image entries.
                // Only video gets a postVideo entry, carrying both its thumbnail URL and its video
                // id.
                case PHOTO:
                    Post.Content.Photo photo = (Post.Content.Photo) content.getContent();
                    mediaList.add(toMediaData(photo.getImageUrl()));
                    // This matches when the tapped URL contains the content URL as a substring, so
                    // a longer URL built around it still matches. If several contents match, the
                    // last one wins; if none match, the viewer opens at 0.
                    if (imageUrl.contains(photo.getImageUrl())) {
                        firstItemPosition = position;
                    }
                    position++;
                    break;
                case VIDEO:
                    MootResponses.MootMediaResponse.Data videoData = new MootResponses.MootMediaResponse.Data();
                    MootResponses.MootMediaResponse.PostVideo postVideo = new MootResponses.MootMediaResponse.PostVideo();
                    MootResponses.MootMediaResponse.Content content1 = new MootResponses.MootMediaResponse.Content();
                    Post.Content.Video video1 = (Post.Content.Video) content.getContent();
                    content1.imageUrl = video1.getImageUrl();
                    content1.videoId = video1.getVideoId();
                    postVideo.content = content1;
                    videoData.postVideo = postVideo;
                    if (imageUrl.contains(video1.getImageUrl())) {
                        firstItemPosition = position;
                    }
                    mediaList.add(videoData);
                    position++;
                    break;
                case MEME:
                    Post.Content.Meme meme = (Post.Content.Meme) content.getContent();
                    mediaList.add(toMediaData(meme.getImageUrl()));
                    if (imageUrl.contains(meme.getImageUrl())) {
                        firstItemPosition = position;
                    }
                    position++;
                    break;
                case GIPHY:
                    Post.Content.Giphy giphy = (Post.Content.Giphy) content.getContent();
                    mediaList.add(toMediaData(giphy.getImageUrl()));
                    if (imageUrl.contains(giphy.getImageUrl())) {
                        firstItemPosition = position;
                    }
                    position++;
                    break;
            }

        }
        MediaViewerLauncher.openViewer(from, mediaList, firstItemPosition);
    }


    /**
     * Wraps a bare URL as an image entry by filling only postImage.content.imageUrl. postVideo is
     * left at its default.
     */
    private static MootResponses.MootMediaResponse.Data toMediaData(String imageUrl) {
        MootResponses.MootMediaResponse.Data data = new MootResponses.MootMediaResponse.Data();
        MootResponses.MootMediaResponse.PostImage postImage = new MootResponses.MootMediaResponse.PostImage();
        MootResponses.MootMediaResponse.Content content = new MootResponses.MootMediaResponse.Content();
        content.imageUrl = imageUrl;
        postImage.content = content;
        data.postImage = postImage;
        return data;
    }
}
