/*
 * Drives the lounge screens under Robolectric with text commands sent through step, such as "tap
 * id", "type id text", "screen" and SDK calls like "CafeSdk.startArticle 103". Before each test
 * the seed JSON is written to a temp file and the community server starts on it, then any member
 * is signed out, the host boots and the home screen opens. The tests assert on the "screen" dump,
 * where views appear as #id "text", and on what the running server kept. After each test the main
 * screen closes and pending work settles before the server stops. Screens opened later stack above
 * earlier ones, so helpers take the last matching view.
 */
package com.naver.plug.moot;

import static host.Start.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import host.Settings;

import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import app.strings.NativeStrings;
import com.fenvilia.darkeden.DarkEdenActivity;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;
import host.CommunityServer;
import host.Engine;
import host.Start;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The lounge's article screens from the engine's calls, on the stand-in server seeded with one lounge, two boards and four posts. */
@RunWith(RobolectricTestRunner.class)
public class LoungeTest {
    /** Post 100, by Ari on board Free: 21 photos, one more than a page of the media list. */
    private static final String SHOTS = "{'postNo': 100, 'loungeNo': 11, 'boardNo': 1, 'title': 'Screenshots', 'authorNo': 7, 'contents': ["
            + String.join(",", java.util.Collections.nCopies(21, "{'type': 'PHOTO', 'value': {'imageUrl': '/shots/shot.png'}}")) + "]},";
    /**
     * Written with single quotes, which start() turns into double quotes, so no seeded text can
     * contain an apostrophe. The seed holds lounge 11, boards 1 and 2, posts 100, 101, 102, 103
     * and 90, one comment on post 103 and video v1. The tests expect the next post written to be
     * kept as 104.
     */
    private static final String SEED = "{'lounges': [{'loungeNo': 11, 'regionName': 'North'}], 'moot': {"
            + "'lounges': [{'loungeNo': 11, 'boards': [{'boardNo': 1, 'boardName': 'Free'}, {'boardNo': 2, 'boardName': 'Guide'}]}],"
            + "'users': [{'userNo': 7, 'userName': 'Ari'}, {'userNo': 8, 'userName': 'Bo'}],"
            + "'posts': [" + SHOTS + "{'postNo': 101, 'loungeNo': 11, 'boardNo': 1, 'title': 'Hello lounge', 'authorNo': 7,"
            + " 'contents': [{'contentNo': 1, 'type': 'TEXT', 'value': {'text': 'First post'}}]},"
            + "{'postNo': 102, 'loungeNo': 11, 'boardNo': 2, 'title': 'Boss guide', 'authorNo': 8},"
            + "{'postNo': 103, 'loungeNo': 11, 'boardNo': 1, 'title': 'Pick a class', 'authorNo': 7,"
            + " 'contents': [{'contentNo': 1, 'type': 'TEXT', 'value': {'text': 'Vote below'}}, {'contentNo': 2, 'type': 'POLL',"
            + " 'value': {'title': 'Class', 'subjects': [{'subjectNo': 1, 'subject': 'Slayer'}, {'subjectNo': 2, 'subject': 'Vampire'}]}}],"
            + " 'translations': {'en': {'title': 'Choose a class', 'texts': ['Cast your vote']}}},"
            + "{'postNo': 90, 'loungeNo': 11, 'boardNo': 2, 'title': 'Shots', 'authorNo': 7, 'contents': ["
            + "{'contentNo': 1, 'type': 'VIDEO', 'value': {'imageUrl': 'http://127.0.0.1:1/v1.png', 'videoId': 'v1'}},"
            + " {'contentNo': 2, 'type': 'PHOTO', 'value': {'imageUrl': 'http://127.0.0.1:1/a.png'}},"
            + " {'contentNo': 3, 'type': 'PHOTO', 'value': {'imageUrl': 'http://127.0.0.1:1/b.png'}}]}],"
            + "'comments': [{'commentNo': 1, 'postNo': 103, 'text': 'Slayer all the way', 'authorNo': 8, 'translations': {'en': 'Slayers, always'}}]},"
            + "'videos': [{'videoId': 'v1', 'url': 'http://127.0.0.1:1/v1.mp4'}]}";

    /**
     * Holds the seed and every file a test picks. JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        File seed = folder.newFile("seed.json");
        Files.write(seed.toPath(), SEED.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        CommunityServer.start(seed.getPath());
        // The sign-in state would otherwise carry over, and several tests rely on the first vote
        // or write asking to sign in.
        LoginHelper.getInstance().logout(null); // no member signed in from an earlier test
        Start.boot();
        step("CafeSdk.initGlobal client secret 1 11");
        step("CafeSdk.startHome");
    }

    @After
    public void stop() {
        // The screen closes and queued work settles before the server stops, so late requests do
        // not reach a stopped server.
        MainScreenManager.closeMainScreen(false);
        Start.settle();
        CommunityServer.stop();
    }

    @Test
    public void homeListsTheLoungePosts() throws Exception {
        String screen = step("screen");
        // Titles must appear in the order 103, 102, 101, newest number first. The comment count of
        // 1 is the single seeded comment, which belongs to post 103.
        assertTrue(screen, screen.indexOf("\"Pick a class\"") < screen.indexOf("\"Boss guide\"")
                && screen.indexOf("\"Boss guide\"") < screen.indexOf("\"Hello lounge\"")
                && screen.contains("#comment_count \"1\""));
    }

    @Test
    public void boardChooserFiltersToOneBoard() throws Exception {
        step("tap menu_list_button");
        ListView boards = (ListView) Start.find("list");
        // Position 3 is Guide. Only the dump after the last #tab_content is checked, so the home
        // list still under it does not count.
        boards.performItemClick(boards.getChildAt(3), 3, 3); // header, All, Free, Guide
        Start.settle();
        String screen = step("screen");
        String board = screen.substring(screen.lastIndexOf("#tab_content"));
        assertTrue(screen, board.contains("\"Boss guide\""));
        assertFalse(screen, board.contains("\"Hello lounge\"") || board.contains("\"Pick a class\""));
    }

    /** The screen with the post's list scrolled to its end. */
    private static String screenToEnd() throws Exception {
        // The input's grandparent is the detail screen's root, which finds the list of the topmost
        // post screen.
        View screen = (View) Start.find("comment_input").getParent().getParent();
        ListView rows = screen.findViewById(android.R.id.list);
        // Selecting the last row lays out the rows at the end, where the comments sit, so they
        // appear in the dump.
        rows.setSelection(rows.getCount() - 1);
        Start.settle();
        return step("screen");
    }

    @Test
    public void postDetailVotesAndComments() throws Exception {
        // Signing in then gives member 7, who wrote post 103.
        Settings.set("community.member", "7");
        Settings.set("string.32403", "#FF00C73C"); // a colour the comment rows parse
        step("CafeSdk.startArticle 103");
        String screen = step("screen");
        assertTrue(screen, screen.contains("#text \"Vote below\"") && screen.contains("#subject_text_view \"Vampire\""));
        assertTrue(screen, screenToEnd().contains("#contents \"Slayer all the way\""));
        // With nobody signed in, the vote goes through the sign-in dialog, and btn_confirm accepts
        // it before the vote is sent.
        step("tap check_image_view"); // Slayer; sign in first
        step("tap btn_confirm");
        assertTrue(step("screen").contains("#progress_text \"1\""));
        step("type comment_input \"Vampires rule\"");
        step("tap comment_send");
        assertTrue(screenToEnd().contains("#contents \"Vampires rule\""));
        step("tap back");
        // Reopening fetches the post and comments again, so the vote count and the new comment
        // must come from the server.
        step("CafeSdk.startArticle 103"); // the server kept both
        assertTrue(step("screen").contains("#vote_count \"1 votes\""));
        assertTrue(screenToEnd().contains("#contents \"Vampires rule\""));
    }

    @Test
    public void translateShowsThePostAndTheCommentInTheDevicesLanguage() throws Exception {
        Settings.set("string.32403", "#FF00C73C"); // a colour the comment rows parse
        step("CafeSdk.startArticle 103");
        step("tap translate");
        String screen = step("screen");
        // Both strings come from the seed's en translation of post 103.
        assertTrue(screen, screen.contains("#subject \"Choose a class\"") && screen.contains("#text \"Cast your vote\""));
        screenToEnd();
        // The comment's own Translate button; it exists only because the previous line scrolled
        // the comment row into view.
        step("tap Translate"); // the comment's
        assertTrue(screenToEnd().contains("#contents \"Slayers, always\""));
    }

    @Test
    public void authorSharesThenDeletesThePost() throws Exception {
        Settings.set("community.member", "7");
        step("tap \"Pick a class\""); // from the list
        // Member 7 wrote post 103. Signing in as that member is what makes isMine true, so the
        // Delete item appears.
        step("tap check_image_view"); // a vote signs the author in
        step("tap btn_confirm");
        step("tap more_actions");
        step("tap Share");
        // The last started intent holds the share URL, which ends with the post's path.
        assertTrue(host.Device.started().endsWith("/posts/103\""));
        host.Device.clock(500); // a second tap on the same button is taken after half a second
        step("tap more_actions");
        step("tap Delete");
        // The server no longer keeps the post, and neither the list it was opened from nor a fresh
        // home shows it.
        assertTrue(CommunityServer.running().loungePostKept(103) == null);
        assertFalse(step("screen").contains("\"Pick a class\"")); // the list it was opened from
        step("CafeSdk.startHome");
        assertFalse(step("screen").contains("\"Pick a class\""));
    }

    @Test
    public void aPostOpenedAgainFromAnotherIsTheOnlyOneShown() throws Exception {
        step("CafeSdk.startArticle 103");
        step("CafeSdk.startArticle 101");
        step("CafeSdk.startArticle 103");
        String screen = step("screen");
        // The third open shows post 103 alone, without post 101's text remaining on screen.
        assertTrue(screen, screen.contains("#text \"Vote below\"") && !screen.contains("\"First post\""));
    }

    @Test
    public void writeButtonOfABoardOpensItsWriterAndThePostGoesThere() throws Exception {
        Settings.set("community.member", "7");
        step("tap menu_list_button");
        step("tap Guide"); // the board chooser's row
        step("tap article_write");
        // A write from a signed-out state asks for sign-in first.
        step("tap btn_confirm"); // sign in
        assertTrue(step("screen").contains("#menus_button \"Guide\""));
        step("type subject \"Guild hall\"");
        step("type content \"Meet at eight\"");
        step("tap save");
        com.google.gson.JsonObject post = CommunityServer.running().loungePostKept(104);
        // Board 2 is Guide, the board whose write button was tapped.
        assertTrue(String.valueOf(post), post != null && post.get("boardNo").getAsInt() == 2);
        String screen = step("screen"); // back at the list, the lounge's name in the toolbar again
        // The toolbar shows the region name after a prefix read from NativeStrings with index
        // 41321.
        assertTrue(screen, screen.contains("#channel_name \"" + NativeStrings.a(41321) + "North\""));
    }

    @Test
    public void searchFindsATitleWord() throws Exception {
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openSearch");
        assertTrue(step("screen").contains("#empty_message \"no recent searches\""));
        step("type query_string boss");
        step("tap search");
        String screen = step("screen");
        // The query is lower case while the title is capitalised, so the match ignores case. Only
        // the title with that word is listed.
        assertTrue(screen, screen.contains("#title \"Boss guide\"") && !screen.contains("#title \"Hello lounge\""));
    }

    @Test
    public void memberProfileListsThatMembersPosts() throws Exception {
        step("CafeSdk.startArticle 102"); // by Bo
        // The writer's nickname row is reached by scrolling to the end of post 102.
        screenToEnd();
        step("tap writer_nickname");
        String profile = step("screen");
        // Member 8 wrote only post 102, so the count is 1.
        assertTrue(profile, profile.contains("#header_nickname \"Bo\"") && profile.contains("#article_count \"1\""));
        step("tap profile_articles_post_layout");
        String posts = step("screen");
        assertTrue(posts, posts.contains("#title \"Boss guide\"") && !posts.contains("#title \"Hello lounge\""));
    }

    @Test
    public void collapseLeavesTheWidgetWhoseTapReopensThePost() throws Exception {
        step("CafeSdk.startArticle 103");
        step("tap collapse");
        String screen = step("screen");
        assertTrue(screen, screen.contains("#widget_glink") && !screen.contains("#transparent_glink"));
        // Earlier engine calls are dropped so that only the widget tap's call is checked.
        Engine.clear();
        step("tap widget_screenshot");
        assertTrue(Engine.calls().toString(), Engine.calls().contains("CafeSdk.nativeOnWidgetScreenshotClick()"));
        step("tap widget_glink");
        screen = step("screen");
        assertTrue(screen, screen.contains("#text \"Vote below\"") && !screen.contains("#widget_glink"));
    }

    @Test
    public void mediaGridPagesToTheLastPhotoOpensTheViewerAtItAndComesBack() throws Exception {
        ListView grid = openGrid("IMAGES").findViewById(android.R.id.list);
        // Post 100's 21 photos and post 90's 2 make 23, one more than a page. The first scroll
        // loads the second page, and the second scroll lays out its last row.
        grid.setSelection(grid.getCount() - 1); // the first page's last row asks for the next page
        Start.settle();
        grid.setSelection(grid.getCount() - 1);
        Start.settle();
        // 23 photos in rows of 2 need 12 rows, and the header adds 1.
        assertEquals(1 + 12, grid.getCount()); // the header and 23 photos (posts 100 and 90) in rows of 2
        View lastRow = grid.getChildAt(grid.getChildCount() - 1);
        // The last row holds only the 23rd photo, so the viewer opens at 23 of 23.
        lastRow.findViewById(com.naver.glink.android.sdk.R.id.thumbnail_image).performClick();
        Start.settle();
        String screen = step("screen");
        assertTrue(screen, screen.contains("#viewer_page \"23\"") && screen.contains("#viewer_total_page \"23\""));
        ((androidx.viewpager.widget.ViewPager) Start.find("viewer_view_pager")).setCurrentItem(0);
        step("tap viewer_close"); // the grid comes back at the photo the viewer closed on
        assertEquals(1, grid.getFirstVisiblePosition());
    }

    @Test
    public void articlePhotoOpensTheViewerAtIt() throws Exception {
        step("CafeSdk.startArticle 90"); // a video, then two photos
        assertFalse(step("screen").contains("#post_gif_icon")); // still photos carry no GIF badge
        step("tap post_photo");
        String screen = step("screen");
        // The video counts as the viewer's first page, so the first photo opens as page 2 of 3.
        assertTrue(screen, screen.contains("#viewer_page \"2\"") && screen.contains("#viewer_total_page \"3\""));
    }

    @Test
    public void articleVideoPlaysAfterTheDataAlertAndIsReported() throws Exception {
        Settings.set("string.26645", "/video-urls/"); // the path before a video's id for its addresses
        step("CafeSdk.startArticle 90");
        step("tap video_log");
        // The data alert comes first, and only after confirming does the server count one play of
        // v1.
        assertTrue(step("screen").contains("#video_data_alert_layout")); // on mobile data
        step("tap btn_confirm");
        assertTrue(String.valueOf(CommunityServer.running().video("v1")), CommunityServer.running().video("v1").get("plays").getAsInt() == 1);
    }

    @Test
    public void viewersOfAnEmptyListCloseWithBack() throws Exception {
        // Both viewers open with empty lists at index 0. One back closes each, after which no
        // pager is left.
        com.naver.plug.moot.ui.mediaviewer.MediaViewerLauncher.openViewer(MootMediaViewerDialog.From.ARTICLE, new ArrayList<>(), 0);
        com.naver.plug.cafe.ui.mediaviewer.MediaViewerLauncher.show(MediaViewerDialog.From.ARTICLE, new ArrayList<>(), 0);
        Start.settle();
        assertTrue(step("screen").contains("#viewer_view_pager"));
        step("back");
        step("back");
        assertFalse(step("screen").contains("#viewer_view_pager"));
    }

    /** The media grid of that type, opened on top of the screens (its cells parse two hidden colour strings). */
    private static View openGrid(String type) throws Exception {
        Settings.set("string.9792", "#FF333333"); // the colours the grid's cells parse
        Settings.set("string.9793", "#FF999999");
        // The grid opens as the topmost child of tab_content, and that child is what the helper
        // returns.
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openMedia " + type);
        android.view.ViewGroup tabs = (android.view.ViewGroup) Start.find("tab_content");
        return tabs.getChildAt(tabs.getChildCount() - 1);
    }

    /** The write screen opened with a 4x4 photo, signed in, on the board Guide. */
    private void openWriter() throws Exception {
        Settings.set("community.member", "7");
        Settings.set("string.2408", "file://"); // the scheme startImageWrite puts before a path
        Settings.set("string.1154", "file://"); // the scheme the resized photo's path gets
        // A 4x4 PNG; later checks use its width of 4 to pick out uploaded photos.
        File image = folder.newFile("shot.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        step("CafeSdk.startImageWrite " + image.getPath());
        step("tap btn_confirm"); // sign in
        step("tap menus_button");
        ListView boards = (ListView) Start.find("list");
        // The writer's board list has no All row, so Guide sits at position 2 here.
        boards.performItemClick(boards.getChildAt(2), 2, 2); // header, Free, Guide
        Start.settle();
    }

    /**
     * Taps the picker button (storage allowed, a gallery app taking the picker's hidden action and
     * type) and the gallery answers the activity with the file.
     */
    private static void pick(String button, int permission, int action, int type, File file) throws Exception {
        DarkEdenActivity activity = DarkEdenActivity.instance;
        // The permission, the picker's action and its MIME type are read from NativeStrings by the
        // given indexes.
        shadowOf(activity.getApplication()).grantPermissions(NativeStrings.a(permission));
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // The fake gallery resolves the picker intent, so the tap can start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(NativeStrings.a(action)).setType(NativeStrings.a(type)), gallery);
        step("tap " + button);
        // The started picker intent is answered with RESULT_OK and the file's Uri, as a gallery
        // app would answer.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Start.settle();
    }

    @Test
    public void writingWithAnEmptyTitleEndsInTheMessage() throws Exception {
        openWriter();
        String screen = step("screen");
        assertTrue(screen, screen.contains("#menus_button \"Guide\"") && screen.contains("#thumbnail1"));
        step("tap save");
        assertTrue(step("toast").endsWith("Enter a title."));
    }

    @Test
    public void postWithTwoPhotosReachesTheList() throws Exception {
        openWriter();
        File second = folder.newFile("second.png");
        // A copy of the first photo, so both uploads are 4 pixels wide.
        Files.copy(new File(folder.getRoot(), "shot.png").toPath(), second.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        pick("pick_image", 35465, 35466, 35467, second);
        step("type subject \"Two shots\"");
        step("type content \"Both photos\"");
        step("tap save");
        com.google.gson.JsonObject post = CommunityServer.running().loungePostKept(104);
        assertTrue(String.valueOf(post), post != null && post.toString().contains("\"title\":\"Two shots\""));
        int photos = 0;
        for (com.google.gson.JsonElement content : post.getAsJsonArray("contents")) {
            com.google.gson.JsonObject value = content.getAsJsonObject().getAsJsonObject("value");
            // A photo counts only if its URL points at the local server and its width is 4. The
            // expected 2 are the photo the writer opened with and the picked one.
            if (value.has("imageUrl") && value.get("imageUrl").getAsString().startsWith("http://127.0.0.1:")
                    && value.get("width").getAsInt() == 4) {
                photos++;
            }
        }
        assertTrue(post.toString(), photos == 2);
        step("CafeSdk.startHome");
        assertTrue(step("screen").contains("\"Two shots\""));
        ListView grid = openGrid("IMAGES").findViewById(android.R.id.list);
        // Row 1 holds the newest post's two photos. Its child 1 is the second photo, which opens
        // the viewer at page 2.
        View row = grid.getChildAt(1); // after the header: the new post's two photos, newest post first
        android.widget.ImageView tapped = ((android.view.ViewGroup) row).getChildAt(1).findViewById(com.naver.glink.android.sdk.R.id.thumbnail_image);
        assertTrue(tapped.getDrawable() != null); // the uploaded photo loaded into its cell
        tapped.performClick();
        Start.settle();
        String screen = step("screen");
        assertTrue(screen, screen.contains("#viewer_page \"2\"") && screen.contains("#viewer_subject \"Two shots\""));
    }

    @Test
    public void postWithAVideoGoesThroughTheVideoStep() throws Exception {
        openWriter();
        File clip = folder.newFile("clip.mp4");
        // 3000 zero bytes, with the shadow retriever reporting a size of 320 by 240.
        Files.write(clip.toPath(), new byte[3000]);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        pick("pick_movie", 35468, 35469, 35470, clip);
        step("type subject \"A clip\"");
        step("tap save");
        com.google.gson.JsonObject post = CommunityServer.running().loungePostKept(104);
        assertTrue(String.valueOf(post), post != null && post.toString().contains("\"type\":\"VIDEO\""));
        for (com.google.gson.JsonElement content : post.getAsJsonArray("contents")) {
            com.google.gson.JsonObject value = content.getAsJsonObject().getAsJsonObject("value");
            if ("VIDEO".equals(content.getAsJsonObject().get("type").getAsString())) {
                String url = value.get("imageUrl").getAsString();
                assertTrue(value.toString(), url.startsWith("http://127.0.0.1:") && value.get("width").getAsInt() == 320
                        && value.get("height").getAsInt() == 240 && value.has("videoId"));
                com.google.gson.JsonObject kept = CommunityServer.running().loungeVideoKept(url);
                // The server keeps the uploaded video under its image URL, with a size matching
                // the file's 3000 bytes.
                assertTrue(String.valueOf(kept), kept != null && kept.get("size").getAsLong() == 3000);
            }
        }
        step("CafeSdk.startHome");
        assertTrue(step("screen").contains("\"A clip\""));
    }

    @Test
    public void aVideoGoneBeforeItsUploadFailsTheVideoStep() throws Exception {
        openWriter();
        File clip = folder.newFile("gone.mp4");
        Files.write(clip.toPath(), new byte[3000]);
        pick("pick_movie", 35468, 35469, 35470, clip);
        step("type subject \"Lost clip\"");
        // The file is deleted after it is picked and before save, so the video step cannot upload
        // it.
        assertTrue(clip.delete());
        step("tap save");
        assertTrue(CommunityServer.running().loungePostKept(104) == null);
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MootStepwiseTaskService")) {
            // Any warning from the task service that mentions VIDEO_UPLOAD is enough to mark the
            // failure.
            failed |= item.type == android.util.Log.WARN && item.msg.contains("VIDEO_UPLOAD");
        }
        assertTrue(String.valueOf(ShadowLog.getLogsForTag("MootStepwiseTaskService")), failed);
    }
}
