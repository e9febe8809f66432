/*
 * Carries one upload result: an id and address fixed when constructed, plus a width and height
 * filled in afterwards.
 */
package com.naver.plug.moot.model.sos;

/**
 * An uploaded video: the id and address the upload gave it, and its width and height.
 */
public class SosFileResultMessage {
    private final String id;
    private final String url;
    /**
     * Width and height stay 0 until their setters run; nothing here derives them from the file.
     */
    private int width;
    private int height;

    public SosFileResultMessage(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
