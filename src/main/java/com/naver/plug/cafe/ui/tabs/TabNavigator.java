package com.naver.plug.cafe.ui.tabs;

import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.ui.dialog.MainFragmentView;

/**
 * Moves between the tabs of the open main screen. Does nothing while no main screen is open.
 */
public class TabNavigator {

    public static void showArticle(int articleId) {
        MainScreenManager.navigateMain(StartTo.article(articleId));
    }

    /** The community's own page: the home tab of the main screen. */
    public static void showCafeInfo() {
        MainScreenManager.navigateMain(StartTo.home());
    }

    public static void showLoading() {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            mainView.setLoading(true);
        }
    }

    public static void hideLoading() {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            mainView.setLoading(false);
        }
    }
}
