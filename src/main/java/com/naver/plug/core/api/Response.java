package com.naver.plug.core.api;

/**
 * Base class of every answer the community API sends back. A request parses the body into its
 * response class.
 */
public class Response {
}
