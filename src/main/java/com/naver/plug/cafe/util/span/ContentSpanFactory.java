/*
 * Declares the kinds of span an article's text can hold, with WEB the only one, and the address
 * that a linking span exposes.
 */
package com.naver.plug.cafe.util.span;

/**
 * The spans of an article's text: each kind, and what a span that leads somewhere holds.
 */
public class ContentSpanFactory {

    public enum ContentSpanType {WEB}

    /** A span that leads to an address. */
    public interface SpanContent {
        String getUrl();
    }
}
