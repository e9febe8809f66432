package com.naver.plug.cafe.ui.write.model;

/**
 * An attachment of an article: an image or a video.
 */
public abstract class Attachment {
}
