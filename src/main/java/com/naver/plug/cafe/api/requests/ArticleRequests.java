/*
 * Builds the cafe requests about articles: reading an article's page, info and writer page,
 * liking, writing, changing and deleting comments, listing the channel menus and saving a new
 * article with its files. All but uploadVideo go through ApiRequests.cafeRequest, so their paths
 * sit under the current cafe. uploadVideo goes through PhotoUploadRequests.uploadFile on the bare
 * API host. saveArticle expects every attachment to have been uploaded first, because each file
 * entry is built from the attachment's upload answer.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Comment;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestHelper;
import com.naver.plug.moot.api.response.MootResponses;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests about articles of the cafe.
 */
public class ArticleRequests {

    /**
     * A page of the member's articles in a profile tab (type WRITE, COMMENT or LIKE); the cursor of
     * the page goes under the tab's cursor parameter, -1 for the first page.
     */
    public static Request<Responses.ProfileArticlesResponse> getProfileArticles(String type, String cursor, String cursorName, String memberId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        // Put under the caller's name, because each tab pages by its own cursor; if that name were
        // "type", it would replace the tab value put just before.
        parameters.put(cursorName, cursor);
        return ApiRequests.cafeRequest(Method.GET, "/members/" + memberId + "/articles", parameters, Responses.ProfileArticlesResponse.class);
    }

    /** The article's page, for the web view. */
    public static Request<com.naver.plug.core.api.Response> article(int articleId, int cafeId) {
        // The answer is read as the base Response class.
        return ApiRequests.cafeRequest(Method.GET, "/articles/" + articleId + "/page", null, com.naver.plug.core.api.Response.class);
    }

    /** What the member signed in may do with the article. */
    public static Request<Responses.ArticleInfo> articleInfo(int articleId) {
        return ApiRequests.cafeRequest(Method.GET, "/articles/" + articleId + "/info", null, Responses.ArticleInfo.class);
    }

    /** The member signed in likes the article; the answer gives its like count. */
    public static Request<Responses.LikeResponse> like(int articleId) {
        // A POST with no parameters; the member is whoever the server sees making the call.
        return ApiRequests.cafeRequest(Method.POST, "/articles/" + articleId + "/like", null, Responses.LikeResponse.class);
    }

    /** The page of a member, from an article. */
    public static Request<Responses.UserPageResponse> userPage(int articleId, int userId) {
        Map<String, String> parameters = new HashMap<>();
        // The member is chosen by the userId parameter, while the article stays in the path.
        parameters.put("userId", String.valueOf(userId));
        return ApiRequests.cafeRequest(Method.GET, "/articles/" + articleId + "/user-page", parameters, Responses.UserPageResponse.class);
    }

    public static Request<Responses.DeleteCommentResponse> deleteComment(Comment comment) {
        // Both ids come from the comment itself: for example, articleId 10 and id 3 give DELETE
        // /articles/10/comments/3 under the cafe.
        return ApiRequests.cafeRequest(Method.DELETE, "/articles/" + comment.articleId + "/comments/" + comment.id, null, Responses.DeleteCommentResponse.class);
    }

    /** Writes the comment (id -1) or changes it. */
    public static Request<Responses.CommentResponse> comment(Comment comment) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("content", comment.content);
        // parentId is sent on every write, in its string form.
        parameters.put("parentId", String.valueOf(comment.parentId));
        // A new comment is POSTed to /articles/{articleId}/comments, and an existing one adds
        // /{id}, so the same method both writes and edits.
        return ApiRequests.cafeRequest(Method.POST, "/articles/" + comment.articleId + "/comments" + (comment.isNewComment() ? "" : "/" + comment.id), parameters, Responses.CommentResponse.class);
    }

    /** The menus of the global channel. */
    public static Request<Responses.MenusResponse> getChannelMenus() {
        return ApiRequests.cafeRequest(Method.GET, "/channel/menus", null, Responses.MenusResponse.class);
    }

    /**
     * Saves the new article: its menu, subject and text, and its files in order, each as its
     * upload's answer (address and size) with its type.
     */
    public static Request<Responses.SavedArticle> saveArticle(WritingArticle article) {
        JsonArray files = new JsonArray();
        // The files keep the order of the attachments.
        for (Attachment attachment : article.getAttachments()) {
            // The upload's answer is turned into a JSON object through the shared Gson, so its
            // fields become the file entry's fields.
            JsonObject file = RequestHelper.getGson().toJsonTree(attachment.getResponse()).getAsJsonObject();
            // Anything that is not a VideoAttachment is typed as image.
            file.addProperty("type", attachment instanceof VideoAttachment ? "video" : "image");
            files.add(file);
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("menuId", String.valueOf(article.getBoardNo()));
        parameters.put("subject", article.getTitle());
        // Only the first contents entry is read, and it must be a Text or the cast throws.
        parameters.put("content", ((Text) article.getContents().get(0)).getText());
        // The whole file list goes as one JSON string parameter, for example [{…,"type":"image"}].
        parameters.put("attachments", files.toString());
        return ApiRequests.cafeRequest(Method.POST, "/articles", parameters, Responses.SavedArticle.class);
    }

    /** Uploads a video of the article whole with the key of the article's uploads (the global API). */
    public static Request<UploadRequests.FinishResponse> uploadVideo(MootResponses.MootPhotoUploadKeyResponse key, File file) {
        // The server's answer is read as UploadRequests.FinishResponse (address, thumbnail, size).
        return PhotoUploadRequests.uploadFile("/videos", key, file, UploadRequests.FinishResponse.class);
    }
}
