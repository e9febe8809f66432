package com.google.android.gms.common.api;

/** Stand-in for Google Play services' ApiException (play-services-base): a call failed with a status code. */
public class ApiException extends Exception {
    /**
     * Built from a bare code, with no getStatusCode, unlike the real class, which is built from a
     * Status.
     */
    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
