/*
 * Only the first three map to a task; CANCEL and DONE start nothing.
 */
package com.naver.plug.moot.sos.entity;

/**
 * The steps of posting a lounge article, in the order the service runs them, and its end states.
 */
public enum Step {
    PHOTO_UPLOAD, VIDEO_UPLOAD, API_CALL, CANCEL, DONE
}
