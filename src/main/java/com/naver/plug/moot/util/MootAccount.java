/*
 * Each constant carries the string UrlBuilder appends as the type query parameter; the strings are
 * sent as written.
 */
package com.naver.plug.moot.util;

/** Image size presets of the lounge's image server: the type parameter asked for each place. */
public enum MootAccount {
    VIEWER_IMAGE("w1280"),
    USER_PROFILE("s100"),
    ARTICLE_CONTENT("w720"),
    ARTICLES_LIST_VIDEO("s200_video"),
    ARTICLES_LIST_PHOTO("s200"),
    VIEWER_VIDEO_LANDSCAPE("w1280_video"),
    VIEWER_VIDEO_PORTRAIT("w720_video"),
    MEIDA_LIST_PHOTO_THUMB("s300"),
    MEIDA_LIST_VIDEO_THUMB("s300_video");

    /**
     * Read by UrlBuilder.buildImageUrl; changing it changes every address built with that
     * constant.
     */
    public final String type;

    MootAccount(String type) {
        this.type = type;
    }
}
