package com.naver.plug.cafe.util.storage;

/**
 * The kinds of files the community screens cache, each in a folder of its own under the cache
 * directory; none is named yet, so callers pass null for the cache directory itself.
 */
public enum CacheStorageType {
}
