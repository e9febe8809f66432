/*
 * Appends text parts to one growing buffer and colours each part over the range it was added at.
 */
package com.naver.plug.cafe.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text made of parts, each in its own colour.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public SpannableBuilder append(CharSequence part, int color) {
        int start = text.length();
        text.append(part);
        // Exclusive ends keep a colour from spreading into later parts: red "ab" then blue "cd"
        // gives red over 0-2 and blue over 2-4.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Returns the buffer itself, so an append made after build still changes what was
        // returned.
        return text;
    }
}
