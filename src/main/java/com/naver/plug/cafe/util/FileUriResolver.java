/*
 * Text with a scheme is kept as the parsed Uri; anything else is taken as a local path and made a
 * file Uri.
 */
package com.naver.plug.cafe.util;

import android.net.Uri;

import java.io.File;

/**
 * An address or a local path as a Uri.
 */
public class FileUriResolver {

    public static Uri toUri(String pathOrUrl) {
        Uri uri = Uri.parse(pathOrUrl);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(pathOrUrl));
    }
}
