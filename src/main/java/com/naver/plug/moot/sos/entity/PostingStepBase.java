/*
 * Adds to the step data the post being written, which subclasses supply through getPost.
 */
package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

/**
 * Step data of a job that ends in writing a post: the post it writes.
 */
public abstract class PostingStepBase extends StepBaseData {

    public abstract Post getPost();
}
