package com.naver.plug.cafe.ui.tabs;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import android.os.Bundle;
import app.strings.NativeStrings;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.cafe.model.Menu;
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

    /** Opens the screen in the tab area above the one shown; Back comes back to that one. */
    public static void open(FragmentView screen, String tag) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            mainView.showScreen(screen, tag, true);
        }
    }

    /** The lounge board's list (0: all boards). */
    public static void openBoard(int boardNo, boolean showBack, boolean showWrite) {
        open(IndividualArticlesBoardFragmentView.newInstance(GlinkSdk.getContext(), boardNo), "board" + boardNo);
    }

    /** A member's profile (the signed-in member's own when memberUserId is null). */
    public static void openProfile(String memberUserId, boolean mine) {
        open(ProfileMainFragmentView.newInstance(GlinkSdk.getContext(), mine ? null : memberUserId), "profile" + memberUserId);
    }

    /** The posts of a member in one profile tab. */
    public static void openProfileArticles(String memberUserId, boolean isLiveTab, ProfileTab.Type type) {
        Bundle arguments = new Bundle();
        arguments.putString(NativeStrings.get(13616), memberUserId);
        arguments.putSerializable(NativeStrings.a(17392), type);
        open(new ProfileArticlesFragmentView(GlinkSdk.getContext(), arguments), "profile" + memberUserId + type);
    }

    /** The profile couldn't be loaded: the main screen's loading indicator goes. */
    public static void onProfileLoadFailed() {
        hideLoading();
    }

    /** The article search, in all boards. */
    public static void openSearch() {
        open(new SearchArticlesFragmentView(GlinkSdk.getContext(), new Menu()), "search");
    }

    /** The popular articles are shown in the list's own row; there is no screen of them alone. */
    public static void openPopularList(boolean showBack) {
    }

    /** The tab of that type: the member's profile, or home. */
    public static void selectTab(Tab.Type type) {
        showCafeInfo();
    }

    public static void goBack() {
        PlugFragmentManager.getInstance().popTopLater();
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
