/*
 * Tests the home list, the menu picker, search and the profile tab against a seed with a notice
 * menu, a free board and three articles dated 1000, 2000 and 3000. Each test boots against the
 * freshly started server and initialises the SDK. Ordering assertions compare the positions of
 * subjects within the screen dump.
 */
package com.naver.plug.cafe;

import static host.Start.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import host.CommunityServer;
import host.Start;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cafe flavour's screens from the engine's calls, on the stand-in server seeded with one cafe, two menus and three articles. */
@RunWith(RobolectricTestRunner.class)
public class CafeTest {
    /**
     * Menu 10 is the notice menu and holds only article 1; articles 2 and 3 are on the free board,
     * and both mention dragons in their subjects.
     */
    private static final String SEED = "{\"cafe\": {\"cafeUrl\": \"dragoncafe\", \"noticeMenuId\": 10, \"eventMenuId\": 11},"
            + " \"menus\": [{\"menuId\": 10, \"menuName\": \"Notices\"}, {\"menuId\": 20, \"menuName\": \"Free board\"}],"
            + " \"articles\": ["
            + "{\"articleId\": 1, \"menuId\": 10, \"subject\": \"Server rules\", \"writerId\": \"kim\", \"writerNickname\": \"admin\", \"writeDate\": 1000, \"likeCount\": 1},"
            + "{\"articleId\": 2, \"menuId\": 20, \"subject\": \"Dragon raid tips\", \"content\": \"dragon dragon\", \"writerId\": \"kim\", \"writerNickname\": \"kim\", \"writeDate\": 2000},"
            + "{\"articleId\": 3, \"menuId\": 20, \"subject\": \"Sword guide for dragons\", \"writerId\": \"lee\", \"writerNickname\": \"lee\", \"writeDate\": 3000, \"readCount\": 5}]}";

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        File seed = folder.newFile("seed.json");
        Files.write(seed.toPath(), SEED.getBytes(StandardCharsets.UTF_8));
        CommunityServer.start(seed.getPath());
        Start.boot();
        step("CafeSdk.init client secret 1");
    }

    @After
    public void stop() {
        MainScreenManager.closeMainScreen(false);
        Start.settle();
        CommunityServer.stop();
    }

    @Test
    public void mainListShowsNoticeMenuThenAllArticles() throws Exception {
        step("CafeSdk.startHome");
        String screen = step("screen");
        assertTrue(screen, screen.contains("#title \"Server rules\""));
        // The opening list is the notice menu alone, so lee's article is not shown yet.
        assertFalse(screen, screen.contains("Sword guide"));
        step("tap articles_menu_all_article");
        screen = step("screen");
        // The full list is newest first, with dates 3000, 2000 and then 1000.
        assertTrue(screen, screen.indexOf("Sword guide") < screen.indexOf("Dragon raid tips"));
        // lastIndexOf skips the earlier notice entry with the same subject and finds the one in
        // the full list.
        assertTrue(screen, screen.indexOf("Dragon raid tips") < screen.lastIndexOf("#title \"Server rules\""));
    }

    @Test
    public void menuPickerOpensListOfOneMenu() throws Exception {
        step("CafeSdk.startHome");
        step("tap menu_list_button");
        ListView menus = (ListView) Start.find("list");
        assertEquals(2, menus.getCount());
        // Position 1 is the second menu, the free board.
        menus.performItemClick(menus.getChildAt(1), 1, 1);
        Start.settle();
        String screen = step("screen");
        assertTrue(screen, screen.contains("#menu_name \"Free board\""));
        assertTrue(screen, screen.contains("Dragon raid tips"));
        step("back");
        // Going back closes the menu's list.
        assertFalse(step("screen").contains("#menu_name"));
    }

    @Test
    public void searchFindsByTitleWordAndSortOrderChangesOrder() throws Exception {
        step("CafeSdk.startHome");
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openSearch");
        step("type query_string dragon");
        step("tap search");
        String screen = step("screen");
        screen = screen.substring(screen.indexOf("#menu_name")); // the search, above the home list
        // Both subjects that contain dragon match, and the notice does not.
        assertTrue(screen, screen.contains("#searched_count \"2 articles found\""));
        // The default order puts the newer article, dated 3000, first.
        assertTrue(screen, screen.indexOf("Sword guide") < screen.indexOf("Dragon raid tips"));
        assertFalse(screen, screen.contains("Server rules"));
        step("tap search_order");
        ListView orders = (ListView) Start.find("list");
        // The second sort option swaps which of the two comes first.
        orders.performItemClick(orders.getChildAt(1), 1, 1);
        Start.settle();
        screen = step("screen");
        assertTrue(screen, screen.indexOf("Dragon raid tips") < screen.indexOf("Sword guide"));
    }

    @Test
    public void profileTabListsTheMembersWrittenArticles() throws Exception {
        step("CafeSdk.startHome");
        // The tab is opened directly on kim's written articles.
        TabNavigator.openProfileTab("kim", false, ProfileTab.Type.WRITE);
        Start.settle();
        String screen = step("screen");
        screen = screen.substring(screen.indexOf("#profile_articles_count")); // the tab, above the home list
        // kim wrote articles 1 and 2, so the count is 2, they are listed newest first, and lee's
        // article is absent.
        assertTrue(screen, screen.contains("#profile_articles_count \"2 articles\""));
        assertTrue(screen, screen.indexOf("Dragon raid tips") < screen.indexOf("Server rules"));
        assertFalse(screen, screen.contains("Sword guide"));
    }
}
