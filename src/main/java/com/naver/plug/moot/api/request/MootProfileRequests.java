/*
 * Builds each lounge API call as a method, a path and a parameter map, and hands them to send.
 * send starts the path with a slash, makes a MootRequest on the configured API host with the
 * response class, and sends it at once with the SDK context. Every method returns that request, so
 * a caller can keep it. Parameter maps are always new: params copies paging entries, memberParams
 * starts with the member number, and postParams adds a post's fields to that.
 */
package com.naver.plug.moot.api.request;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.moot.api.response.MootResponses;
import com.google.gson.Gson;
import com.naver.plug.moot.login.LoginUserManager;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the lounge API on the API host. A path given by the caller is taken as it is, below
 * the host; the others name the lounge, post, comment or member they are about. Requests that
 * change something carry the signed-in member's number.
 */
public class MootProfileRequests {

    private static <T extends com.naver.plug.core.api.Response> MootRequest<T> send(int method, String path, Map<String, String> parameters,
                                                                                    Class<T> responseClass, Response.Listener<T> listener, ApiErrorListener errorListener) {
        // The path must not be null; "posts/7" and "/posts/7" both become "/posts/7".
        String fullPath = path.startsWith("/") ? path : "/" + path;
        // The host is read from the SDK config on every call, so a changed config applies to later
        // requests.
        return new MootRequest<>(method, GlinkSdk.getConfig().apiHost, fullPath, parameters, responseClass)
                .send(GlinkSdk.getContext(), listener, errorListener);
    }

    private static Map<String, String> params(Map<String, String> nextPageParams) {
        // A copy, so entries added afterwards, such as query or loungeNo, never change the map the
        // caller passed; null gives an empty map.
        return nextPageParams != null ? new HashMap<>(nextPageParams) : new HashMap<String, String>();
    }

    private static Map<String, String> memberParams() {
        Map<String, String> parameters = new HashMap<>();
        // Read each time a map is built, so a request carries whatever number LoginUserManager
        // gives at that moment.
        parameters.put("userNo", String.valueOf(LoginUserManager.getUserNo()));
        return parameters;
    }

    /** A page of posts at the path (a board's or a member's list). */
    public static MootRequest<MootResponses.MootBoardPostsResponse> requestBoardPosts(String path, Map<String, String> nextPageParams,
                                                                                      Response.Listener listener, ApiErrorListener errorListener) {
        // Only the paging entries are sent, so the path alone decides which list is read.
        return send(Method.GET, path, params(nextPageParams), MootResponses.MootBoardPostsResponse.class, listener, errorListener);
    }

    /** A page of the lounge's posts whose title or text holds the word. */
    public static MootRequest<MootResponses.MootBoardPostsResponse> requestSearchPosts(String path, String word, Map<String, String> nextPageParams,
                                                                                       Response.Listener listener, ApiErrorListener errorListener) {
        Map<String, String> parameters = params(nextPageParams);
        // Put after the copy, so query and loungeNo replace any paging entries of the same name;
        // the lounge is the SDK's community number, not one taken from the path.
        parameters.put("query", word);
        parameters.put("loungeNo", String.valueOf(GlinkSdk.getCommunityNo()));
        return send(Method.GET, path, parameters, MootResponses.MootBoardPostsResponse.class, listener, errorListener);
    }

    /**
     * The first page of the lounge's photos or videos (the path says which). The queue is the
     * community's, which every request here goes through.
     */
    public static MootRequest<MootResponses.MootMediaResponse> requestMedia(RequestQueue queue, String path, Response.Listener listener,
                                                                            ApiErrorListener errorListener) {
        // A null Paging adds no paging entries, so only loungeNo is sent.
        return requestMediaPage(queue, path, null, listener, errorListener);
    }

    /** The page of the lounge's photos or videos that the paging asks for next. */
    public static MootRequest<MootResponses.MootMediaResponse> requestMediaPage(RequestQueue queue, String path, Paging paging,
                                                                                Response.Listener listener, ApiErrorListener errorListener) {
        Map<String, String> parameters = params(paging != null ? paging.getNextPageParams() : null);
        // loungeNo is the SDK's community number and replaces any paging entry with that key.
        parameters.put("loungeNo", String.valueOf(GlinkSdk.getCommunityNo()));
        return send(Method.GET, path, parameters, MootResponses.MootMediaResponse.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootBoards> requestBoards(int loungeNo, Response.Listener<MootResponses.MootBoards> listener,
                                                                      ApiErrorListener errorListener) {
        // No parameters and no member number: boards are read for the given lounge alone.
        return send(Method.GET, "/lounges/" + loungeNo + "/boards", null, MootResponses.MootBoards.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootBoardPostResponse> requestPost(long postNo, Response.Listener<MootResponses.MootBoardPostResponse> listener,
                                                                               ApiErrorListener errorListener) {
        // Unlike the board list, a single post is read with the member number attached.
        return send(Method.GET, "/posts/" + postNo, memberParams(), MootResponses.MootBoardPostResponse.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootBoardPostCommentsResponse> requestComments(long postNo, Map<String, String> nextPageParams,
                                                                                           Response.Listener<MootResponses.MootBoardPostCommentsResponse> listener,
                                                                                           ApiErrorListener errorListener) {
        // Paging entries only; the member number is not sent with comment pages.
        return send(Method.GET, "/posts/" + postNo + "/comments", params(nextPageParams), MootResponses.MootBoardPostCommentsResponse.class,
                listener, errorListener);
    }

    public static MootRequest<MootResponses.MootCommentResponse> writeComment(long postNo, String text,
                                                                             Response.Listener<MootResponses.MootCommentResponse> listener,
                                                                             ApiErrorListener errorListener) {
        Map<String, String> parameters = memberParams();
        // Sent as a POST form holding the member number and the comment text.
        parameters.put("text", text);
        return send(Method.POST, "/posts/" + postNo + "/comments", parameters, MootResponses.MootCommentResponse.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootCommentResponse> deleteComment(long commentNo, Response.Listener<MootResponses.MootCommentResponse> listener,
                                                                              ApiErrorListener errorListener) {
        // Deletion is a POST to a delete path, not Volley's DELETE method, so the member number
        // goes in the form body.
        return send(Method.POST, "/comments/" + commentNo + "/delete", memberParams(), MootResponses.MootCommentResponse.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootBoardPostResponse> deletePost(long postNo, Response.Listener<MootResponses.MootBoardPostResponse> listener,
                                                                             ApiErrorListener errorListener) {
        // The same pattern as comment deletion, applied to the whole post.
        return send(Method.POST, "/posts/" + postNo + "/delete", memberParams(), MootResponses.MootBoardPostResponse.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootLikeResponse> likePost(long postNo, boolean like, Response.Listener<MootResponses.MootLikeResponse> listener,
                                                                      ApiErrorListener errorListener) {
        Map<String, String> parameters = memberParams();
        // The flag is sent as the text true or false.
        parameters.put("like", String.valueOf(like));
        return send(Method.POST, "/posts/" + postNo + "/like", parameters, MootResponses.MootLikeResponse.class, listener, errorListener);
    }

    /** Casts (voted) or takes back the member's vote for the subject of the post's poll content. */
    public static MootRequest<MootResponses.MootVoteResponse> vote(long postNo, long contentNo, long subjectNo, boolean voted,
                                                                  Response.Listener<MootResponses.MootVoteResponse> listener, ApiErrorListener errorListener) {
        Map<String, String> parameters = memberParams();
        // Three numbers locate the choice: the post and the poll content go in the path, the
        // subject in the form.
        parameters.put("subjectNo", String.valueOf(subjectNo));
        parameters.put("voted", String.valueOf(voted));
        return send(Method.POST, "/posts/" + postNo + "/polls/" + contentNo + "/votes", parameters, MootResponses.MootVoteResponse.class,
                listener, errorListener);
    }

    public static MootRequest<MootResponses.MootTranslatePost> translatePost(int postNo, Response.Listener<MootResponses.MootTranslatePost> listener,
                                                                            ApiErrorListener errorListener) {
        // A GET with no parameters and no member number.
        return send(Method.GET, "/posts/" + postNo + "/translation", null, MootResponses.MootTranslatePost.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootTranslateText> translateText(String text, Response.Listener<MootResponses.MootTranslateText> listener,
                                                                            ApiErrorListener errorListener) {
        Map<String, String> parameters = new HashMap<>();
        // The text goes in the POST form body rather than the query, and no member number is sent.
        parameters.put("text", text);
        return send(Method.POST, "/translations", parameters, MootResponses.MootTranslateText.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootLoungeUserResponse> requestLoungeUser(int userNo, Response.Listener listener,
                                                                                     ApiErrorListener errorListener) {
        // Reads any member's profile by number, without the viewer's number.
        return send(Method.GET, "/users/" + userNo, null, MootResponses.MootLoungeUserResponse.class, listener, errorListener);
    }

    /** The key that lets the video be played (asked before its addresses). */
    public static MootRequest<MootResponses.MootVideoPlayKey> requestVideoPlayKey(String videoId, Response.Listener listener,
                                                                                 ApiErrorListener errorListener) {
        // The video id goes into the path as given, with no encoding.
        return send(Method.GET, "/videos/" + videoId + "/playKey", memberParams(), MootResponses.MootVideoPlayKey.class, listener, errorListener);
    }

    /** Signs the member in to the lounge; the answer is the member's profile. */
    public static MootRequest<MootResponses.MootLoungeUserResponse> signIn(Response.Listener<MootResponses.MootLoungeUserResponse> listener,
                                                                          ApiErrorListener errorListener) {
        // No parameters at all: the member number is not added here.
        return send(Method.POST, "/login", null, MootResponses.MootLoungeUserResponse.class, listener, errorListener);
    }

    /** The key that the photo uploads of a post carry. */
    public static MootRequest<MootResponses.MootPhotoUploadKeyResponse> requestPhotoUploadKey(Response.Listener listener, ApiErrorListener errorListener) {
        // A GET whose only parameter is the member number.
        return send(Method.GET, "/photos/key", memberParams(), MootResponses.MootPhotoUploadKeyResponse.class, listener, errorListener);
    }

    /** The token that the video uploads of a post carry. */
    public static MootRequest<MootResponses.MootVideoToken> requestVideoToken(Response.Listener listener, ApiErrorListener errorListener) {
        // Like the photo key, asked for with the member number only.
        return send(Method.GET, "/videos/token", memberParams(), MootResponses.MootVideoToken.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootPostingResult> writePost(long loungeNo, long boardNo, Post post,
                                                                         Response.Listener listener, ApiErrorListener errorListener) {
        // A new post goes to the board's post list, with title and contents sent as form fields.
        return send(Method.POST, "/lounges/" + loungeNo + "/boards/" + boardNo + "/posts", postParams(post),
                MootResponses.MootPostingResult.class, listener, errorListener);
    }

    public static MootRequest<MootResponses.MootPostingResult> updatePost(long loungeNo, long boardNo, long postNo, Post post,
                                                                          Response.Listener listener, ApiErrorListener errorListener) {
        // Editing differs from writing only by the post number in the path; both are POSTs with
        // the same fields.
        return send(Method.POST, "/lounges/" + loungeNo + "/boards/" + boardNo + "/posts/" + postNo, postParams(post),
                MootResponses.MootPostingResult.class, listener, errorListener);
    }

    /** The post's title and its contents as JSON. */
    private static Map<String, String> postParams(Post post) {
        Map<String, String> parameters = memberParams();
        parameters.put("title", post.getTitle());
        // A new default Gson, not the shared parser, turns the contents into one JSON string
        // field.
        parameters.put("contents", new Gson().toJson(post.getContents()));
        return parameters;
    }
}
