/*
 * Builds, on first use, a map of the post's photo contents keyed by image address in the order
 * they appear, and returns that same map afterwards so changes made to it are kept.
 */
package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Step data of a post with photos: the post's photos by their path, in the post's order, taken
 * once so that the upload step can drop those it cannot send.
 */
public abstract class PhotoStepData extends PostingStepBase {
    private Map<String, Post.Content.Photo> photos;

    public Map<String, Post.Content.Photo> getPhotos() {
        if (photos == null) {
            photos = new LinkedHashMap<>();
            for (Post.Content content : getPost().getContents()) {
                if (content.getContentType() == Post.Content.TYPE.PHOTO) {
                    Post.Content.Photo photo = (Post.Content.Photo) content.getContent();
                    // A repeated address replaces the earlier photo but keeps its first position.
                    photos.put(photo.getImageUrl(), photo);
                }
            }
        }
        return photos;
    }
}
