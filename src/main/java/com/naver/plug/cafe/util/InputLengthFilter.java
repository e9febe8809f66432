package com.naver.plug.cafe.util;

import android.text.InputFilter;

/**
 * Keeps a text field to at most maxLength characters.
 */
public class InputLengthFilter extends InputFilter.LengthFilter {

    public InputLengthFilter(int maxLength) {
        super(maxLength);
    }
}
