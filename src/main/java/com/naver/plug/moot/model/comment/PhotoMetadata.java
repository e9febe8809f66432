/*
 * An immutable width and height pair that Photo.setMetadata copies into a post photo.
 */
package com.naver.plug.moot.model.comment;

/** Width and height of an uploaded photo. */
public class PhotoMetadata {
    public final int width;
    public final int height;

    public PhotoMetadata(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
