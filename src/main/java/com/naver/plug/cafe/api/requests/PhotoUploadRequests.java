/*
 * Gathers the photo requests: profile pages and member profiles that forward to ArticleRequests
 * and ArticleListRequests, the upload key from the API host, and the upload of one file. An upload
 * needs a key fetched first with getUploadInfo. The key's value and the file's bytes then go
 * together in one POST built by uploadFile, which ArticleRequests.uploadVideo also uses for
 * videos. The file is read and encoded when the request is built, not when it is sent.
 */
package com.naver.plug.cafe.api.requests;

import android.util.Base64;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.api.upload.UploadedPhoto;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.moot.api.response.MootResponses;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the photo (offset paged) API.
 */
public class PhotoUploadRequests {

    /** A page of the member's articles in a profile tab, from the offset given under the tab's parameter. */
    public static Request<Responses.ProfileArticlesResponse> getProfileArticles(String type, String offset, String offsetName, String memberId) {
        // Same request as ArticleRequests.getProfileArticles, with the offset passed as that
        // method's cursor.
        return ArticleRequests.getProfileArticles(type, offset, offsetName, memberId);
    }

    /** The profile of the member signed in (the lite edition's). */
    public static Request<Responses.MemberProfile> myProfile() {
        // The profile is asked for with the WRITE tab's counts.
        return ArticleListRequests.myArticles("WRITE");
    }

    public static Request<Responses.MemberProfile> memberProfile(String memberId) {
        // Like myProfile, but for the given member id, also with the WRITE tab.
        return ArticleListRequests.memberArticles("WRITE", memberId);
    }

    /** The key of one article's photo uploads. */
    public static Request<MootResponses.MootPhotoUploadKeyResponse> getUploadInfo() {
        // Not under the cafe prefix: the key comes from the bare API host.
        return new RequestBuilder<MootResponses.MootPhotoUploadKeyResponse>()
                .method(Method.GET)
                .host(GlinkSdk.getConfig().apiHost)
                .path("/photos/key")
                .responseClass(MootResponses.MootPhotoUploadKeyResponse.class)
                .toRequest();
    }

    /** Uploads a post's photo file with the key of the post's uploads. */
    public static Request<UploadedPhoto> upload(MootResponses.MootPhotoUploadKeyResponse key, File file) {
        return uploadFile("/photos", key, file, UploadedPhoto.class);
    }

    /** Uploads a file whole, in the form, to the path with the key of the uploads. */
    static <T extends com.naver.plug.core.api.Response> Request<T> uploadFile(String path, MootResponses.MootPhotoUploadKeyResponse key, File file, Class<T> responseClass) {
        Map<String, String> parameters = new HashMap<>();
        // key.data must be set, or this throws a NullPointerException.
        parameters.put("key", key.data.getKey());
        parameters.put("name", file.getName());
        try {
            // The whole file is read into memory and sent as one Base64 string without line
            // breaks, so the parameter is about four thirds of the file's size.
            parameters.put("file", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read failure surfaces as an unchecked exception from this builder call, not as a
            // failure of the request.
            throw new IllegalStateException(e);
        }
        // No timeout is set here, so the builder's own applies.
        return new RequestBuilder<T>()
                .method(Method.POST)
                .host(GlinkSdk.getConfig().apiHost)
                .path(path)
                .parameters(parameters)
                .responseClass(responseClass)
                .toRequest();
    }
}
