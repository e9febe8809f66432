/*
 * Static navigation over the one open main screen, which is found through MainScreenManager. Each
 * open method builds a screen view with its arguments and passes it to show, and show picks by
 * flavour. The lounge flavour hands the view to MainFragmentView.showScreen under the caller's
 * tag. The cafe flavour adds it to the tab content in a PlugFragmentManager transaction, with a
 * freshly numbered tag and a back stack entry. navigate rebuilds the home list when it is missing
 * and stacks an article or the writer on top of it.
 */
package com.naver.plug.cafe.ui.tabs;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.dialog.MainFragmentView;
import com.naver.plug.ui.search.SearchArticlesFragmentView;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves between the tabs of the open main screen. Each screen is pushed onto the main screen's
 * tab content (and PlugFragmentManager's back stack, above the main screen's entry); back pops the
 * top one. In the lounge flavour a screen hides the ones below it and replaces a screen of the same
 * tag (MainFragmentView.showScreen). Does nothing while no main screen is open.
 */
public class TabNavigator {
    /**
     * Counter shared by every numbered tag made here; it is pre-incremented, so the first tag ends
     * in "#1".
     */
    private static int serial;

    public static void showArticle(int articleId) {
        MainScreenManager.navigateMain(StartTo.article(articleId));
    }

    /** The community's own page: the home tab of the main screen. */
    public static void showCafeInfo() {
        MainScreenManager.navigateMain(StartTo.home());
    }

    /**
     * Shows where the main screen was sent: the home tab (its article list, below every other
     * screen and not on the back stack), one article or the writer above it.
     */
    public static void navigate(MainFragmentView mainView, StartTo startTo) {
        ViewGroup tabContent = mainView.findViewById(R.id.tab_content);
        View home = null;
        // When heading HOME every screen except the home list is closed; for an article or the
        // writer the screens stay and the new one goes above them.
        for (View screen : screens(tabContent)) {
            if (screen instanceof ArticlesMainFragmentView) {
                home = screen;
            } else if (startTo.target == StartTo.Target.HOME) {
                ((FragmentView) screen).close();
            }
        }
        // With no home list yet, a new one is shown without addEntry, so unlike the screens that
        // show pushes it has no back stack entry.
        if (home == null) {
            PlugFragmentManager.getInstance().beginTransaction()
                    .showIn(new ArticlesMainFragmentView(mainView.getContext(), new Bundle()),
                            ArticlesMainFragmentView.class.getName() + "#" + (++serial), mainView, R.id.tab_content)
                    .commit();
        }
        // The article page is given a null tag; in the cafe flavour show makes its own tag in any
        // case.
        if (startTo.target == StartTo.Target.ARTICLE) {
            show(mainView, new CafeWebViewArticleDetailFragmentView(mainView.getContext(), startTo.articleId), null);
        } else if (startTo.target == StartTo.Target.WRITE) {
            // A new article with the image attached and no menu chosen yet (-1), started from
            // outside the screens: done, the writer closes them.
            showWrite(mainView, startTo.imagePath, -1, true);
        }
    }

    /** The cafe's writer for a new article in that menu, with the image attached if there is one. */
    private static void showWrite(MainFragmentView mainView, String imagePath, int menuId, boolean fromOutside) {
        WritingArticle article = new WritingArticle(menuId, 0);
        // An image path, when given, is parsed as a Uri and attached to the new article.
        if (imagePath != null) {
            article.addAttachment(new ImageAttachment(Uri.parse(imagePath)));
        }
        Bundle arguments = new Bundle();
        // The article and the fromOutside flag reach the writer through its arguments bundle.
        arguments.putParcelable(NativeStrings.a(42752), article);
        arguments.putBoolean(NativeStrings.a(42753), fromOutside);
        show(mainView, new WriteFragmentView(mainView.getContext(), arguments), null);
    }

    /**
     * The writer of the flavour in force, for a new article in that menu or board; none is chosen
     * yet (-1) from the list of all of them (0) or the media.
     */
    public static void openWrite(int menuId) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        // With no main screen open there is nothing to push onto, so the call is dropped; the
        // other open methods follow the same rule.
        if (mainView == null) {
            return;
        }
        // Example: openWrite(0) and openWrite(-5) both become -1, while openWrite(7) keeps 7. The
        // lounge flavour uses the main view's own writer; the cafe flavour builds one here with no
        // image.
        if (GlinkSdk.isPlug()) {
            mainView.openWrite(null, menuId > 0 ? menuId : -1, false);
        } else {
            showWrite(mainView, null, menuId > 0 ? menuId : -1, false);
        }
    }

    /** The main screen closes: so do the screens of its tabs. */
    public static void closeAll(MainFragmentView mainView) {
        // Unlike navigate to HOME, this closes the home list as well.
        for (View screen : screens(mainView.findViewById(R.id.tab_content))) {
            ((FragmentView) screen).close();
        }
    }

    /**
     * Copies the FragmentView children into a new list and skips other views, so a caller can
     * close screens while looping without walking the live child list.
     */
    private static List<View> screens(ViewGroup tabContent) {
        List<View> screens = new ArrayList<>();
        for (int i = 0; i < tabContent.getChildCount(); i++) {
            if (tabContent.getChildAt(i) instanceof FragmentView) {
                screens.add(tabContent.getChildAt(i));
            }
        }
        return screens;
    }

    /** The articles of one menu; withBackButton shows its back button. */
    public static void openMenu(int menuId, boolean withBackButton, boolean fromMenuTab) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView == null) {
            return;
        }
        Bundle arguments = new Bundle();
        // The menu id and the back button flag reach the board screen through its arguments
        // bundle.
        arguments.putInt(NativeStrings.get(13741), menuId);
        arguments.putBoolean(NativeStrings.get(13742), withBackButton);
        show(mainView, new IndividualArticlesBoardFragmentView(mainView.getContext(), arguments), null);
    }

    /** The lounge board's list (0: all boards). */
    public static void openBoard(int boardNo, boolean showBack, boolean showWrite) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            // Tag example: board 12 gives "board12" and the list of all boards gives "board0", so
            // in the lounge flavour a board opened again meets its earlier screen under that tag.
            show(mainView, IndividualArticlesBoardFragmentView.newInstance(mainView.getContext(), boardNo), "board" + boardNo);
        }
    }

    /** A forum of the cafe is one of its menus. */
    public static void openForum(int forumId, boolean withBackButton, boolean fromMenuTab) {
        // A forum takes the menu path, so its id is used as a menu id.
        openMenu(forumId, withBackButton, fromMenuTab);
    }

    /**
     * The member's articles of one profile tab (written, commented, liked). The tab's type goes
     * under the key that the presenter of the flavour in force reads.
     */
    public static void openProfileTab(String memberId, boolean isLiveTab, ProfileTab.Type type) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString(NativeStrings.get(13616), memberId);
        arguments.putSerializable(GlinkSdk.isPlug() ? NativeStrings.a(17392) : NativeStrings.get(13617), type);
        // The tag joins member id and type; member "abc" with LIKE gives "profileabcLIKE", so each
        // tab of each member has its own tag.
        show(mainView, new ProfileArticlesFragmentView(mainView.getContext(), arguments), "profile" + memberId + type);
    }

    /** The article search, in all menus. */
    public static void openSearch() {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            // An empty Menu covers every menu, and every search opened shares the fixed tag
            // "search".
            show(mainView, new SearchArticlesFragmentView(mainView.getContext(), new Menu()), "search");
        }
    }

    /** The media of all menus in a grid: IMAGES or VIDEOS. */
    public static void openMedia(Menu.Type type) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            // Tag example: IMAGES gives "mediaIMAGES", so the image grid and the video grid have
            // separate tags.
            show(mainView, new AllMediaFragmentView(mainView.getContext(), new Menu(type)), "media" + type);
        }
    }

    /** A tab of the main screen: the profile of the member signed in, or the home tab (BANNERS). */
    public static void openTab(Tab.Type type) {
        // BANNERS is the home tab, which is reached through showCafeInfo rather than by pushing a
        // screen here.
        if (type == Tab.Type.BANNERS) {
            showCafeInfo();
            return;
        }
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            // A null member id, with the live-articles flag off, is what opens the signed-in
            // member's own profile.
            show(mainView, new ProfileMainFragmentView(mainView.getContext(), null, false), null);
        }
    }

    /** The profile of a member, from an article's page (profileFlag: its live articles). */
    public static void openProfile(String memberId, boolean profileFlag) {
        MainFragmentView mainView = MainScreenManager.getMainView();
        if (mainView != null) {
            // Tagged by member id alone, such as "profileabc", so it stays apart from the profile
            // tab tags, which add the type.
            show(mainView, new ProfileMainFragmentView(mainView.getContext(), memberId, profileFlag), "profile" + memberId);
        }
    }

    /** The profile couldn't be loaded: the main screen's loading indicator goes. */
    public static void onProfileLoadFailed() {
        hideLoading();
    }

    /** The lounge shows its popular articles in the list's own row; there is no screen of them alone. */
    public static void openPopularList(boolean showBack) {
    }

    /** The popular articles are the head of the home tab. */
    public static void openPopularArticles(boolean withBackButton) {
        showCafeInfo();
    }

    /** Pops the screen shown last; the home tab stays. */
    public static void goBack() {
        // Nothing is popped unless size2 reports more than one entry, so the lowest entry stays
        // put.
        if (PlugFragmentManager.getInstance().size2() > 1) {
            PlugFragmentManager.getInstance().popTopLater();
        }
    }

    /** A tab's screen has loaded: the main screen's loading indicator goes. */
    public static void goToMainTab() {
        hideLoading();
    }

    /**
     * Pushes the screen onto the tab content: in the lounge flavour under the tag, above the screens
     * it hides; in the cafe flavour under a new tag each time.
     */
    private static void show(MainFragmentView mainView, FragmentView view, String tag) {
        // The lounge flavour keeps the caller's tag, which may be null; the cafe flavour discards
        // it.
        if (GlinkSdk.isPlug()) {
            mainView.showScreen(view, tag, true);
            return;
        }
        // Example: with serial at 4, a WriteFragmentView gets the tag "...WriteFragmentView#5",
        // and that same tag names both the view and its back stack entry.
        tag = view.getClass().getName() + "#" + (++serial);
        PlugFragmentManager.getInstance().beginTransaction()
                .showIn(view, tag, mainView, R.id.tab_content)
                .addEntry(tag)
                .commit();
    }

    public static void showLoading() {
        MainFragmentView mainView = MainScreenManager.getMainView();
        // Both loading calls do nothing while no main screen is open.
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
