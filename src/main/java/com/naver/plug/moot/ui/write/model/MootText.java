/*
 * Text content whose styled form is just its plain text, returned unchanged by
 * getStyledCharSequence.
 */
package com.naver.plug.moot.ui.write.model;

import com.naver.plug.cafe.ui.write.model.Text;

/**
 * The text of a lounge post being written.
 */
public class MootText extends Text {

    public MootText(String text) {
        super(text);
    }

    public CharSequence getStyledCharSequence() {
        return getText();
    }
}
