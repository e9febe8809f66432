/*
 * Builds once, on first call, an ordered map of the post's video contents keyed by image address,
 * then returns the same map each time; subclasses name the upload target.
 */
package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Step data of a post with videos: the post's videos by their path, in the post's order, and the
 * user the upload is made for.
 */
public abstract class Video_ extends PhotoStepData {
    private Map<String, Post.Content.Video> videos;

    public Map<String, Post.Content.Video> getVideos() {
        if (videos == null) {
            videos = new LinkedHashMap<>();
            for (Post.Content content : getPost().getContents()) {
                if (content.getContentType() == Post.Content.TYPE.VIDEO) {
                    Post.Content.Video video = (Post.Content.Video) content.getContent();
                    // Keyed by getImageUrl, so two videos with the same address share one entry:
                    // the later value in the first slot.
                    videos.put(video.getImageUrl(), video);
                }
            }
        }
        return videos;
    }

    public abstract String getUploadTarget();
}
