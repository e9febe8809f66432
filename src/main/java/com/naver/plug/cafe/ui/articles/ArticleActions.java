/*
 * Builds a popup on an anchor view whose one entry leads to the write screen through
 * MainScreenManager.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.main.MainScreenManager;

/**
 * What can be done with an article from its page: its options, and changing it.
 */
public class ArticleActions {

    /** The options of the article, under the view. */
    public static void showOptions(Context context, View anchor, int articleId, boolean fromList) {
        // Android places the popup next to the anchor view.
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add(R.string.modify_article);
        // Because the menu has only this entry, any chosen item runs modify. Returning true marks
        // the click as handled.
        menu.setOnMenuItemClickListener(item -> {
            modify(context, articleId);
            return true;
        });
        menu.show();
    }

    /** The write screen, for the article. */
    public static void modify(Context context, int articleId) {
        MainScreenManager.navigateMain(StartTo.write(null));
    }
}
