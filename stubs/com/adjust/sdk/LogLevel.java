package com.adjust.sdk;

/** Stand-in for Adjust 4.x's LogLevel. */
public enum LogLevel {
    /**
     * Only VERBOSE; the real enum has more levels.
     */
    VERBOSE
}
