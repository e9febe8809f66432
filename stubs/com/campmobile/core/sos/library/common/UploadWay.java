package com.campmobile.core.sos.library.common;

/** Stand-in for the SOS upload library's upload modes: PARALLEL sends each file on its own thread. */
public enum UploadWay {
    PARALLEL
}
