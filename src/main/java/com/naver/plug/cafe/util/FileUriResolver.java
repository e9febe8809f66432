package com.naver.plug.cafe.util;

import android.net.Uri;

/**
 * Addresses of local files.
 */
public class FileUriResolver {

    public static Uri toUri(String address) {
        return Uri.parse(address);
    }
}
