/*
 * Tests article pages, media and the member profile against a seeded community server, with kim
 * set as the member who signs in. Article pages load in a web view, and follow imitates a tap on
 * one of the page's app links by fetching the loaded page, finding the link and handing it to the
 * web view client. The server's stored counts are then checked. Each test ends with the screen
 * closed, the member logged out and the setting cleared, so the next boot starts signed out.
 */
package com.naver.plug.cafe;

import static host.Start.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import host.CommunityServer;
import host.Settings;
import host.Start;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cafe flavour's article page and profile, on the stand-in server with one cafe of two members. */
@RunWith(RobolectricTestRunner.class)
public class CafeDetailTest {
    /**
     * Article 2 is kim's, with one like and two images; article 3 is lee's, with the video v1;
     * article 4 is lee's, with twenty copies of one image; the videos entry gives v1 its file.
     */
    private static final String SEED = "{\"cafe\": {\"cafeUrl\": \"dragoncafe\"}, \"members\": [\"kim\", \"lee\"],"
            + " \"menus\": [{\"menuId\": 20, \"menuName\": \"Free board\"}],"
            + " \"articles\": ["
            + "{\"articleId\": 2, \"menuId\": 20, \"subject\": \"Dragon raid tips\", \"writerId\": \"kim\", \"writerNickname\": \"kim\", \"writeDate\": 2000, \"likeCount\": 1,"
            + " \"images\": [\"http://127.0.0.1:1/a.png\", \"http://127.0.0.1:1/b.png\"]},"
            + "{\"articleId\": 3, \"menuId\": 20, \"subject\": \"Sword guide\", \"writerId\": \"lee\", \"writerNickname\": \"lee\", \"writeDate\": 3000,"
            + " \"videos\": [{\"vid\": \"v1\", \"thumbnail\": \"http://127.0.0.1:1/v1.png\", \"playTime\": 30}]},"
            + "{\"articleId\": 4, \"menuId\": 20, \"subject\": \"Screenshots\", \"writerId\": \"lee\", \"writerNickname\": \"lee\", \"writeDate\": 1000,"
            + " \"images\": [" + String.join(",", java.util.Collections.nCopies(20, "\"http://127.0.0.1:1/shot.png\"")) + "]}],"
            + " \"videos\": [{\"videoId\": \"v1\", \"url\": \"http://127.0.0.1:1/v1.mp4\"}]}";

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        File seed = folder.newFile("seed.json");
        Files.write(seed.toPath(), SEED.getBytes(StandardCharsets.UTF_8));
        CommunityServer.start(seed.getPath());
        // The member is written before boot and cleared in stop(), so every test starts with kim
        // as the member who signs in.
        Settings.set("cafe.member", "kim");
        Start.boot();
        step("CafeSdk.init client secret 1");
    }

    @After
    public void stop() {
        MainScreenManager.closeMainScreen(false);
        Start.settle();
        // Logging out here keeps one test's sign-in from carrying over into the next.
        LoginHelper.getInstance().logout(null);
        Settings.set("cafe.member", "");
        CommunityServer.stop();
    }

    /** The media grid of that type over the home screen (its cells parse two hidden colour strings). */
    private static View openGrid(String type) throws Exception {
        Settings.set("string.23129", "#FF999999"); // the colours the grid's cells parse
        Settings.set("string.23130", "#FF333333");
        step("CafeSdk.startHome");
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openMedia " + type);
        android.view.ViewGroup tabs = (android.view.ViewGroup) Start.find("tab_content");
        // The newest tab sits last, so the grid is taken from the end.
        return tabs.getChildAt(tabs.getChildCount() - 1);
    }

    /** Follows the page's app link that starts with the host token, as a tap on it does. */
    private static void follow(WebView web, String host) throws Exception {
        String page;
        // Robolectric's web view does not render pages, so the HTML is fetched again from its last
        // loaded URL.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The token is matched at the start of the link's host, and the group takes the whole link
        // up to its closing quote.
        Matcher link = Pattern.compile("href=\"(cafeapp://" + host + "[^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        // Ampersands in the href are HTML-escaped, so they are turned back before the client sees
        // the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        Start.settle();
    }

    @Test
    public void articleOpensInWebDetailAndItsLikeLinkLikesItOnTheServer() throws Exception {
        step("CafeSdk.startArticle 2");
        WebView web = (WebView) Start.find("web_view");
        // Article 2 of cafe 1 is expected to load its page path from the server.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/cafes/1/articles/2/page"));
        follow(web, "s40270");
        step("tap btn_confirm"); // the login prompt: the run's member signs in, then the like goes
        // The seed gave article 2 one like, so a single like brings the count to 2.
        assertEquals(2, CommunityServer.running().cafeArticle(2).get("likeCount").getAsInt());
    }

    @Test
    public void commentLinkPostsTheCommentAndThePageShowsIt() throws Exception {
        step("CafeSdk.startArticle 2");
        WebView web = (WebView) Start.find("web_view");
        // The URL is kept so the page can be fetched again after the comment is posted.
        String page = shadowOf(web).getLastLoadedUrl();
        follow(web, "s40261");
        step("tap btn_confirm"); // the login prompt, then the comment input
        step("type content \"Count me in\"");
        step("tap btn_confirm");
        assertEquals(1, CommunityServer.running().cafeArticle(2).get("commentCount").getAsInt());
        try (InputStream in = new URL(page).openStream()) {
            // The fresh page lists the comment as nickname, colon, text.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("kim: Count me in"));
        }
    }

    @Test
    public void mediaLinkOpensTheViewerAtTheImage() throws Exception {
        step("CafeSdk.startArticle 2");
        follow((WebView) Start.find("web_view"), "s40264");
        String screen = step("screen");
        // Article 2 has two images, and its link opens the viewer at the first one.
        assertTrue(screen, screen.contains("#viewer_page \"1\"") && screen.contains("#viewer_total_page \"2\""));
    }

    @Test
    public void mediaGridPagesToTheLastImageAndOpensTheViewerAtIt() throws Exception {
        android.widget.ListView grid = openGrid("IMAGES").findViewById(android.R.id.list);
        // Selecting the last row loads another page, and two rounds reach the end of the list.
        grid.setSelection(grid.getCount() - 1); // the first page's last rows ask for the next page
        Start.settle();
        grid.setSelection(grid.getCount() - 1);
        Start.settle();
        // There are twenty-two images, two from article 2 and twenty from article 4; in rows of
        // two that makes 11 rows, and the header brings it to 12.
        assertEquals(1 + 11, grid.getCount()); // the header and 22 images in rows of 2
        android.view.View lastRow = grid.getChildAt(grid.getChildCount() - 1);
        // Images 21 and 22 fill the last row, so its first thumbnail is image 21.
        lastRow.findViewById(com.naver.glink.android.sdk.R.id.thumbnail_image).performClick(); // image 21
        Start.settle();
        String screen = step("screen");
        assertTrue(screen, screen.contains("#viewer_page \"21\"") && screen.contains("#viewer_total_page \"22\""));
    }

    @Test
    public void gridVideoPlaysAfterTheDataAlertAndIsReported() throws Exception {
        // The first thumbnail in the video grid is v1 from article 3.
        openGrid("VIDEOS").findViewById(com.naver.glink.android.sdk.R.id.thumbnail_image).performClick();
        Start.settle();
        step("tap video_thumb");
        assertTrue(step("screen").contains("#video_data_alert_layout")); // on mobile data
        // Confirming the alert plays v1's URL from the seed, and the server counts one play.
        step("tap btn_confirm");
        android.widget.VideoView video = Start.find("viewer_view_pager").findViewById(com.naver.glink.android.sdk.R.id.video_view);
        assertEquals("http://127.0.0.1:1/v1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(1, CommunityServer.running().video("v1").get("plays").getAsInt());
    }

    @Test
    public void draggingTheImageDownClosesTheViewer() throws Exception {
        step("CafeSdk.startArticle 2");
        follow((WebView) Start.find("web_view"), "s40264");
        View root = Start.find("full_image").getRootView();
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 100 and is dragged to 400, 300 px further down, before it
        // lifts.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, move[0], 100, move[1], 0)); // the page starts 75 px down
        }
        Start.settle();
        assertFalse(step("screen").contains("#viewer_view_pager"));
    }

    @Test
    public void profileOfTheSignedInMemberShowsCountsAndWrittenArticles() throws Exception {
        Settings.set("string.8909", "%d"); // the count format
        step("CafeSdk.startHome");
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openTab PROFILE");
        String screen = step("screen");
        // kim wrote one article in this seed, article 2, so the count starts with 1.
        assertTrue(screen, screen.contains("#header_nickname \"kim\"") && screen.contains("#article_count \"1"));
        step("tap profile_articles_post_layout");
        screen = step("screen");
        screen = screen.substring(screen.indexOf("#profile_articles_count"));
        // The written list holds only kim's article and not lee's.
        assertTrue(screen, screen.contains("Dragon raid tips") && !screen.contains("Sword guide"));
    }

    @Test
    public void profileWithoutMemberShowsTheLoginPrompt() throws Exception {
        // Clearing the member before startHome leaves no one signed in.
        Settings.set("cafe.member", "");
        step("CafeSdk.startHome");
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openTab PROFILE");
        String screen = step("screen");
        assertTrue(screen, screen.contains("#login") && !screen.contains("#header_nickname \"kim\""));
    }
}
