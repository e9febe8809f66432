/*
 * A text span that colors its text from a color string taken from the NativeStrings table and
 * reports a fixed NativeStrings value as its URL. Its measure hook is empty, so layout size is
 * left as is.
 */
package com.naver.plug.cafe.util.span.link;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.naver.plug.cafe.util.span.ContentSpanFactory;

import app.strings.NativeStrings;

public class HighlightSpan extends MetricAffectingSpan implements ContentSpanFactory.SpanContent {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(NativeStrings.get(39645)));
    }

    @Override
    public void updateMeasureState(TextPaint p) {

    }

    @Override
    public String getUrl() {
        return NativeStrings.get(39644);
    }
}
