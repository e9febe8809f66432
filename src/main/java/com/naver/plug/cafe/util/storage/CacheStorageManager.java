/*
 * Hands out one shared instance that resolves cache folders under the cache directory of the SDK's
 * context.
 */
package com.naver.plug.cafe.util.storage;

import com.naver.glink.android.sdk.GlinkSdk;

import java.io.File;

/**
 * Where the community screens cache files: the app's cache directory, or the folder of a kind of
 * file in it.
 */
public class CacheStorageManager {
    private static final CacheStorageManager instance = new CacheStorageManager();

    public static CacheStorageManager getInstance() {
        return instance;
    }

    public File getCacheDirectory(CacheStorageType type) {
        File root = GlinkSdk.getContext().getCacheDir();
        // Null gives the cache directory itself; a type gives a subfolder named after its
        // constant, and that folder is not created here.
        return type == null ? root : new File(root, type.name());
    }
}
