/*
 * Lets the article screen hand its attachment list to the media viewer, which
 * ImageAttachmentViewHolder.openImage passes on.
 */
package com.naver.plug.cafe.ui.article;

import com.naver.plug.cafe.ui.write.model.Attachment;

import java.util.List;

/**
 * What a media click of an article opens the viewer on: the article's attachments.
 */
public interface MediaClickHandler {
    List<Attachment> getAttachments();
}
