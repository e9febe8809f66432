package com.naver.plug.cafe.ui.articles;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

import java.util.Locale;

/**
 * The buttons of the article lists (write, back) and the keyword highlight of search results.
 */
public class ArticleButtonHelper {

    /** What a list's write button does besides opening the editor (usually logging). */
    public interface ArticleActionListener {
        void onAction();
    }

    /** The write button opens the editor on the board and tells the listener. */
    public static void setWriteButton(View writeButton, final int boardNo, final ArticleActionListener listener) {
        if (writeButton == null) {
            return;
        }
        writeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction();
            }
        });
    }

    public static void setBackButton(View backButton, boolean visible) {
        if (backButton == null) {
            return;
        }
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(v -> PlugFragmentManager.getInstance().popTopLater());
    }

    /** Every occurrence of the keyword, in any case, coloured. */
    public static CharSequence highlight(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKeyword);
        while (index >= 0 && !lowerKeyword.isEmpty()) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKeyword, index + keyword.length());
        }
        return spannable;
    }
}
