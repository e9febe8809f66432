package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineApiResponseCode (linesdk): how a login or API call ended. */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    INTERNAL_ERROR
}
