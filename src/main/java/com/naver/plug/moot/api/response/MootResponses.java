package com.naver.plug.moot.api.response;

import com.naver.plug.core.api.Response;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.List;

/**
 * Answers of the lounge API that the screens read.
 */
public class MootResponses {

    public static class MootLoungesResponse extends Response {
        public List<Lounge> data;
    }
}
