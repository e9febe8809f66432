/*
 * Finds a file's path and size from a Uri and hashes a file's bytes with MD5. File and scheme-less
 * addresses are read as local paths, and anything else goes to the content resolver. Each lookup
 * falls back instead of throwing: a path falls back to the Uri's own path and a size to 0.
 */
package com.naver.plug.cafe.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Files behind content and file addresses: their path, size and content hash.
 */
public class FileHashUtil {

    /** The file's path: a file address's own, or the one the content provider gives. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Asks only for the data column and returns the first row's value, which is itself null
        // when the provider leaves that column empty.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no path
        }
        // Reached when the query fails, gives no cursor or has no rows.
        return uri.getPath();
    }

    /** The size in bytes, or 0 when unknown. */
    public static long getSize(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // unknown size
        }
        return 0;
    }

    /** The MD5 of the file's content, in hex; null when it can't be read. */
    public static String getHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8 KB blocks until read reports the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so the 16-byte digest always gives
                // 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
