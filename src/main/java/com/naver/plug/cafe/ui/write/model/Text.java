/*
 * Mutable holder of an article's body text; the write model changes its string in place rather
 * than replacing the object.
 */
package com.naver.plug.cafe.ui.write.model;

/**
 * The text of an article being written.
 */
public class Text implements Content {
    private String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
