/*
 * Bundles what a posting run needs: the post and lounge fixed at construction, the member whose
 * number becomes the upload target, the ordered step list the service walks, and upload settings
 * given by setters. The photo and video maps come from the parent classes, while the counts here
 * rescan the contents on every call.
 */
package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.ArrayList;
import java.util.List;

/**
 * A lounge post to send: the post with its contents, the lounge, the member, the steps to run and
 * the image settings of the upload. The post the server answers with ends up in the target post.
 */
public class PostingStepData extends Video_ {
    private final Post post;
    private final Lounge lounge;
    private String memberNo;
    private List<Step> steps = new ArrayList<>();
    private String taskTag;
    private int imageQuality;
    private int maxImageSize;
    private boolean modified;

    public PostingStepData(Post post, Lounge lounge) {
        this.post = post;
        this.lounge = lounge;
    }

    @Override
    public Post getPost() {
        return post;
    }

    /**
     * Returns the same post object as getPost.
     */
    public Post getTargetPost() {
        return post;
    }

    public Lounge getLounge() {
        return lounge;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    /** The videos are uploaded for the member. */
    @Override
    public String getUploadTarget() {
        // Null until setMemberNo is called.
        return memberNo;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        // The list is stored as given, not copied, so later edits by the caller change which steps
        // run.
        this.steps = steps;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public int getPhotoCount() {
        return count(Post.Content.TYPE.PHOTO);
    }

    public int getVideoCount() {
        return count(Post.Content.TYPE.VIDEO);
    }

    private int count(Post.Content.TYPE type) {
        int count = 0;
        // Counts over the current contents each time, unlike the cached maps, so it sees contents
        // added later.
        for (Post.Content content : post.getContents()) {
            if (content.getContentType() == type) {
                count++;
            }
        }
        return count;
    }
}
