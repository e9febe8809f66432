/*
 * Holds only a nested enum whose single value is POST_WRITE.
 */
package com.naver.plug.moot.model.lounge;

/**
 * What a member may do on a lounge board.
 */
public class Permissions {

    public enum Permission {
        POST_WRITE
    }
}
