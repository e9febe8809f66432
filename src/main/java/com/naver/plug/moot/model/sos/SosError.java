/*
 * The constructor sets only the message, so resultCode is null on every error it builds.
 * getResultCode returns that field as it is.
 */
package com.naver.plug.moot.model.sos;

/**
 * A failed video upload: the library's message, and the result code when the server gave one.
 */
public class SosError {
    private String resultCode;
    private final String message;

    public SosError(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
