/*
 * Adds nothing to the platform's length filter: text past max is cut off.
 */
package com.naver.plug.cafe.util;

import android.text.InputFilter;

/**
 * Keeps a text field's input to at most that many characters.
 */
public class InputLengthFilter extends InputFilter.LengthFilter {
    public InputLengthFilter(int max) {
        super(max);
    }
}
