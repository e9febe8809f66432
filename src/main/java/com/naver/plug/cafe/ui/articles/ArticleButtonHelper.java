/*
 * Wires the back and write buttons of the article screens to TabNavigator and builds titles with
 * the search query highlighted. highlight matches on copies of the text and the query lower-cased
 * in Locale.ROOT, so case is ignored while the spans are placed on the original text.
 */
package com.naver.plug.cafe.ui.articles;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

import java.util.Locale;

/**
 * The buttons of the article screens (back, write) and the highlight of a search query in a
 * title.
 */
public class ArticleButtonHelper {

    /** What the screen does when its write button is pressed. */
    public interface ArticleActionListener {
        void onAction();
    }

    /** Shown, the back button goes back one screen. */
    public static void setupBackButton(View backButton, boolean visible) {
        // GONE also frees the button's space in the layout.
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden, so showing it later needs no new
        // setup.
        backButton.setOnClickListener(v -> TabNavigator.goBack());
    }

    /**
     * The write button of the menu's list tells the screen of the press, then opens the writer for
     * that menu (-1: none chosen yet).
     */
    public static void setupWriteButton(View writeButton, int menuId, ArticleActionListener listener) {
        writeButton.setOnClickListener(v -> {
            // The listener runs first, so the screen reacts before the writer opens.
            listener.onAction();
            TabNavigator.openWrite(menuId);
        });
    }

    /** The text with each occurrence of the query (any case) in the colour. */
    public static CharSequence highlight(String text, String query, int color) {
        SpannableString highlighted = new SpannableString(text);
        // A null or empty query returns the text with no spans.
        if (TextUtils.isEmpty(query)) {
            return highlighted;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        // The search resumes after each match, so matches never overlap: "aaa" with query "aa"
        // gets one span, over 0..2. Each match gets a new span object, because setting the same
        // span object again would move it instead of adding another.
        for (int at = lowerText.indexOf(lowerQuery); at >= 0; at = lowerText.indexOf(lowerQuery, at + lowerQuery.length())) {
            highlighted.setSpan(new ForegroundColorSpan(color), at, at + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlighted;
    }
}
