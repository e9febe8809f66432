/*
 * Turns lounge image paths into full addresses: buildUrl places a host-less path below the API
 * host, then buildImageUrl appends the type parameter; build, getImageUrl and getVideoThumbnailUrl
 * all go through buildImageUrl.
 */
package com.naver.plug.moot.util;

import android.net.Uri;

import com.naver.glink.android.sdk.GlinkSdk;

/**
 * Addresses of the lounge's images: an image address with the size preset asked as its type
 * parameter; a path without a host is taken below the API host.
 */
public class UrlBuilder {

    public static String build(String url, MootAccount account) {
        return buildImageUrl(url, account);
    }

    public static String buildImageUrl(String url, MootAccount account) {
        // Null or empty input comes back unchanged, without host or parameter.
        if (url == null || url.isEmpty()) {
            return url;
        }
        return Uri.parse(buildUrl(url)).buildUpon().appendQueryParameter("type", account.type).build().toString();
    }

    public static String getImageUrl(String url, MootAccount account) {
        return buildImageUrl(url, account);
    }

    public static String buildUrl(String url) {
        // Anything containing :// counts as absolute; for example, with ARTICLE_CONTENT, a/b.jpg
        // becomes apiHost + /a/b.jpg?type=w720.
        if (url == null || url.contains("://")) {
            return url;
        }
        return GlinkSdk.getConfig().apiHost + (url.startsWith("/") ? url : "/" + url);
    }

    /** The still image of a video. */
    public static String getVideoThumbnailUrl(String url) {
        return buildImageUrl(url, MootAccount.ARTICLES_LIST_VIDEO);
    }
}
