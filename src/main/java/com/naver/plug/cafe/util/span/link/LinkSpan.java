/*
 * A clickable, colored, non-underlined link span. If a SpanClickListener was given, a click hands
 * it the URL after CountFormatter.formatUrl, marked as a WEB span. Otherwise the click builds an
 * intent from the raw URL and starts an activity from the clicked view's context, and logs a
 * warning if no activity can handle it.
 */
package com.naver.plug.cafe.util.span.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.span.ContentSpanFactory;
import com.naver.plug.cafe.util.span.SpanClickListener;

import app.strings.NativeStrings;

public class LinkSpan extends ClickableSpan implements ContentSpanFactory.SpanContent {

    private int color;
    private String url;
    private SpanClickListener listener;

    public LinkSpan(String color, String url, SpanClickListener listener) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // color fails in the constructor, not at draw time.
        this.color = Color.parseColor(color);
        this.url = url;
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(ContentSpanFactory.ContentSpanType.WEB, CountFormatter.formatUrl(url));
        } else {
            Uri uri = Uri.parse(url);
            Context context = widget.getContext();
            Intent intent = new Intent(NativeStrings.get(39585), uri);
            // The extra carries the host app's own package name.
            intent.putExtra(NativeStrings.get(39586), context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // An intent that no activity handles is only logged, so the click then has no
                // visible effect.
                String errorString = NativeStrings.get(39587) + intent.toString();
                Log.w(NativeStrings.get(39588), errorString);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // The default ClickableSpan underline is turned off, so only the color marks the link.
        ds.setUnderlineText(false);
    }
}
