/*
 * Drives the cafe writer end to end under Robolectric through Start.step scripts of SDK calls,
 * taps and typing, then reads back what CommunityServer kept. Every test starts a fresh server
 * from a seed file in a temporary folder, so article numbers begin again each time. The server is
 * started and the settings are set before Start.boot, and CafeSdk.init runs after boot. The
 * helpers chain as openWriter, then chooseMenuAndSave, then saved, which fetches article 1 and
 * asserts its subject, so a test that never saved fails inside saved.
 */
package com.naver.plug.cafe;

import static host.Start.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.naver.plug.cafe.api.requests.UploadRequests;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultDispatcher;
import host.CommunityServer;
import host.Settings;
import host.Start;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cafe flavour's writer from CafeSdk.startImageWrite or the list's write button, on the stand-in server with one cafe, one menu and its member kim. */
@RunWith(RobolectricTestRunner.class)
public class CafeWriteTest {
    /**
     * Menu 20 is the only board, so the list's first row and "Free board" both end in menuId 20,
     * which the list-button test asserts.
     */
    private static final String SEED = "{\"cafe\": {\"cafeUrl\": \"dragoncafe\"}, \"members\": [\"kim\"],"
            + " \"menus\": [{\"menuId\": 20, \"menuName\": \"Free board\"}]}";

    /**
     * JUnit's TemporaryFolder.newFile throws on a name that already exists, so openWriter
     * (shot.png) and saveVideo (clip.mp4) can each run only once per test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        File seed = folder.newFile("seed.json");
        Files.write(seed.toPath(), SEED.getBytes(StandardCharsets.UTF_8));
        CommunityServer.start(seed.getPath());
        // Names the seed's only member, kim; stop sets it back to an empty string.
        Settings.set("cafe.member", "kim");
        Settings.set("string.2408", "file://"); // the scheme startImageWrite puts before a path
        Settings.set("string.1154", "file://"); // the scheme the resized image's path gets
        Start.boot();
        step("CafeSdk.init client secret 1");
    }

    @After
    public void stop() {
        Settings.set("cafe.member", "");
        // Each test taps btn_confirm to sign in, so no session may carry over from the previous
        // test.
        LoginHelper.getInstance().logout(null);
        MainScreenManager.closeMainScreen(false);
        Start.settle();
        CommunityServer.stop();
    }

    /** The writer with a width x height image, signed in, the title and text typed. */
    private void openWriter(int width, int height) throws Exception {
        File image = folder.newFile("shot.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // A blank ARGB_8888 bitmap of the asked size is written as PNG; PNG is lossless, so
            // the quality 100 is ignored and the file keeps exactly width x height pixels.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        step("CafeSdk.startImageWrite " + image.getPath());
        step("tap btn_confirm"); // sign in
        step("type subject \"Raid report\"");
        step("type content \"We won\"");
    }

    private void chooseMenuAndSave() throws Exception {
        step("tap menus_button");
        ListView menus = (ListView) Start.find("list");
        // Clicks row 0, the seed's only menu, directly on the ListView, then settles before save
        // is tapped.
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        Start.settle();
        step("tap save");
    }

    /** The writer with a video of that many bytes picked beside its image, saved; the video as the server keeps it. */
    private JsonObject saveVideo(int bytes) throws Exception {
        openWriter(4, 4);
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[bytes]);
        // The result is dispatched directly with RESULT_OK and the video's file URI, so no picker
        // activity is started.
        ActivityResultDispatcher.dispatch(new ActivityResultDispatcher.ActivityResult(501, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)))); // the picker's answer
        Start.settle();
        chooseMenuAndSave();
        // Keeps the last file entry whose type is video; it stays null when the article holds
        // none.
        JsonObject kept = null;
        for (JsonElement file : saved().getAsJsonArray("files")) {
            if (file.getAsJsonObject().get("type").getAsString().equals("video")) {
                kept = file.getAsJsonObject();
            }
        }
        return kept;
    }

    private JsonObject saved() {
        // Article 1 is the first article on the fresh server; the check matches the subject in its
        // serialized JSON and prints the article when it fails.
        JsonObject article = CommunityServer.running().cafeArticle(1);
        assertTrue(String.valueOf(article), article != null && article.toString().contains("\"subject\":\"Raid report\""));
        return article;
    }

    @Test
    public void writeButtonOfTheListOpensTheWriterAndTheArticleIsListed() throws Exception {
        step("CafeSdk.startHome");
        step("tap article_write");
        step("tap btn_confirm"); // sign in
        step("tap menus_button");
        step("tap \"Free board\"");
        step("type subject \"Raid report\"");
        step("type content \"We won\"");
        step("tap save");
        assertEquals(20, saved().get("menuId").getAsInt());
        step("tap articles_menu_all_article"); // back at the list, loaded again
        assertTrue(step("screen").contains("\"Raid report\""));
    }

    @Test
    public void savingWithNoMenuEndsInTheMessage() throws Exception {
        openWriter(4, 4);
        step("tap save");
        assertTrue(step("toast").endsWith("Choose a board"));
    }

    @Test
    public void articleWithTallImageIsSavedResizedAndListed() throws Exception {
        openWriter(1000, 2000);
        chooseMenuAndSave();
        JsonObject image = saved().getAsJsonArray("files").get(0).getAsJsonObject();
        // Traced: a 1000x2000 image is kept 640 wide, and keeping the 1:2 ratio gives 2000 x 640 /
        // 1000 = 1280 high.
        assertEquals(image.toString(), 640, image.get("width").getAsInt());
        assertEquals(image.toString(), 1280, image.get("height").getAsInt());
        step("CafeSdk.startHome");
        assertTrue(step("screen").contains("\"Raid report\""));
        // Set just before the grid opens, since its cells read these colour strings.
        Settings.set("string.23129", "#FF999999"); // the colours the grid's cells parse
        Settings.set("string.23130", "#FF333333");
        step("com.naver.plug.cafe.ui.tabs.TabNavigator.openMedia IMAGES");
        step("tap thumbnail_image"); // the grid's cell (shown once the uploaded image has loaded), not the home's row below
        String screen = step("screen");
        // The viewer date must be today's date in the default locale's short format, so the
        // expected text depends on the clock when the test runs.
        assertTrue(screen, screen.contains("#viewer_page \"1\"") && screen.contains("#viewer_subject \"Raid report\"")
                && screen.contains("#viewer_date \"" + java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(new java.util.Date())));
    }

    @Test
    public void videoOverFiveMegabytesGoesUpInChunksAtTheFirstSave() throws Exception {
        UploadRequests.setVideoApi(null); // a new process knows no upload host yet
        // 6 MiB is 6,291,456 bytes; with 5 MiB chunks that is one full chunk and 1 MiB left over,
        // hence two chunks below.
        JsonObject kept = saveVideo(6 * 1024 * 1024);
        assertEquals(String.valueOf(kept), 6 * 1024 * 1024, kept.get("size").getAsLong());
        assertEquals(2, CommunityServer.running().uploadedFile(kept.get("url").getAsString()).get("chunks").getAsInt());
    }

    @Test
    public void videoOfWholeChunksArrivesWhole() throws Exception {
        JsonObject kept = saveVideo(10 * 1024 * 1024); // two chunks of 5 MiB, none left over
        // Only the total size is checked: 10,485,760 bytes, the sum of the two whole chunks.
        assertEquals(String.valueOf(kept), 10 * 1024 * 1024, kept.get("size").getAsLong());
    }
}
