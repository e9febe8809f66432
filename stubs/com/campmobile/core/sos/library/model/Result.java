package com.campmobile.core.sos.library.model;

/** Stand-in for the SOS upload library's result of one file: the id and address the server gave it. */
public class Result {
    private final String id;
    private final String url;

    public Result(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
