/*
 * A single callback that gets the tapped span's kind and address.
 */
package com.naver.plug.cafe.util.span;

/**
 * Told of a tap on a span: its kind and the address it leads to.
 */
public interface SpanClickListener {
    void onClick(ContentSpanFactory.ContentSpanType type, String url);
}
