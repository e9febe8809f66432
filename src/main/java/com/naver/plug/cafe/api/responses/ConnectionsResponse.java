/*
 * Maps the connections answer as nested fields, optional.apis.video, the list of video API hosts;
 * Gson leaves any level null when the answer lacks it.
 */
package com.naver.plug.cafe.api.responses;

import com.naver.plug.core.api.Response;

import java.util.List;

/**
 * The service's connection settings: the upload (video API) hosts to choose from.
 */
public class ConnectionsResponse extends Response {
    public Optional optional;

    public static class Optional {
        public Apis apis;
    }

    public static class Apis {
        public List<String> video;
    }
}
