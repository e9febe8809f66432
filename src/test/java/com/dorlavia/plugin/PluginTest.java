/*
 * Drives the plugin end to end in Robolectric. Engine script lines go through Start.perform, and
 * the plugin's calls report to a listener whose messages land in a blocking queue that reply()
 * reads one at a time. A local game-services server started in boot and host Settings back the
 * banner, storage, ranking, forum, coupon, postbox and cache calls. Because the process is shared,
 * boot clears the plugin's kept activity and the engine's record before each test.
 */
package com.dorlavia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.webkit.WebView;
import app.strings.NativeStrings;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.fenvilia.darkeden.DarkEdenActivity;
import host.Engine;
import host.GameServicesServer;
import host.Settings;
import host.ShadowPostingWebView;
import host.Start;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

/** The plugin from the start: the engine's PlayNano lines, then the plugin's calls as its caller makes them. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Every listener callback appends its message here, and tests read the messages in order, so
     * taking one reply() per call keeps requests and answers aligned.
     */
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
    /**
     * Only the message argument is kept, and method and url are ignored.
     */
    private final OnSendMessageListener listener = (method, url, message) -> replies.add(message);
    /**
     * Root URL of the server started in boot, against which the banner address is checked.
     */
    private String base;
    private ActivityController<DarkEdenActivity> game;

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void boot() throws Exception {
        // The host keeps the process between tests, so each test starts the plugin afresh.
        Field kept = Plugin.class.getDeclaredField("_activity");
        kept.setAccessible(true);
        kept.set(null, null);
        Engine.clear();
        base = GameServicesServer.start();
        // Start.boot returns the controller of the game activity, which is kept so that a test can
        // recreate the activity.
        game = Start.boot();
    }

    private void init() throws Exception {
        // Every test except the refusal test runs this engine line first, because the plugin's
        // calls depend on it.
        Start.perform("PlayNano.Init stock store toast");
    }

    private String reply() throws InterruptedException {
        // The wait lasts up to 20 seconds because answers arrive asynchronously; a null means
        // nothing came in time and fails with the message no reply.
        String message = replies.poll(20, TimeUnit.SECONDS);
        assertTrue("no reply", message != null);
        return message;
    }

    @Test
    public void couponBeforeInitIsRefused() {
        // Without init, the plugin logs an error under its tag and never calls the listener, so
        // the queue stays empty.
        Plugin.coupon("EARLY", listener);
        assertTrue(ShadowLog.getLogsForTag(NativeStrings.get(8350)).stream().anyMatch(log -> log.type == Log.ERROR));
        assertTrue(replies.isEmpty());
    }

    @Test
    public void bannerPostsToItsAddressAndTheStoreMessageReachesTheEngine() throws Exception {
        init();
        Start.perform("PlayNano.OpenBanner");
        Start.settle();
        WebView page = (WebView) Start.find("dorlavia_webview");
        // The banner URL is the server base, a fixed path segment, then the app ID.
        assertEquals(base + "/35854/" + Plugin.getAppID(), Shadows.shadowOf(page).getLastLoadedUrl());
        // The page is loaded with a POST body, which is checked only to be non-empty.
        assertTrue(((ShadowPostingWebView) Shadow.extract(page)).getLastPostData().length > 0);
        // The page's store link, as the banner page finishes loading it.
        String store = (String) Class.forName("com.fenvilia.PlayNano$NanoWrapper").getField("MOVE_TO_STORE").get(null);
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, base + "/" + NativeStrings.get(5159) + "?"
                + NativeStrings.get(5161) + "=" + NativeStrings.get(5160) + "&" + NativeStrings.get(5162) + "=" + store);
        assertEquals("PlayNano.MoveToStore()", String.join(" ", Engine.calls()));
    }

    @Test
    public void bannerOpensOnTheActivityMadeAgain() throws Exception {
        init();
        // recreate replaces the activity, so the second init must point the plugin at the new
        // activity.
        game.recreate(); // a screen change; the engine starts the plugin again on the new activity
        init();
        Start.perform("PlayNano.OpenBanner");
        Start.settle();
        Context context = Start.find("dorlavia_webview").getContext();
        // Unwraps ContextWrapper layers until the Activity under the web view is found, which must
        // be the recreated activity rather than the first one.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertSame(game.get(), context);
    }

    @Test
    public void savedValueLoadsThroughTheCheckedSignature() throws Exception {
        init();
        Plugin.storageSave("slot", "level 3", false, listener);
        // A successful save answers 0.
        assertEquals("0", reply());
        Plugin.storageLoad("slot", listener);
        // The load answer is JSON whose value field holds the string that was saved.
        assertEquals("level 3", new JSONObject(reply()).getString(NativeStrings.get(46922)));
    }

    @Test
    public void rankingListsBothRecordsBestFirst() throws Exception {
        init();
        Plugin.rankingRecord("stage", 100, "d1", listener);
        assertEquals("0", reply());
        // Records of 100 and then 250 come back with 250 first, so the list is ordered by score
        // from high to low.
        Plugin.rankingRecord("stage", 250, "d2", listener);
        assertEquals("0", reply());
        Plugin.rankingList("stage", 10, listener);
        JSONArray rows = new JSONArray(reply());
        assertEquals(2, rows.length());
        assertEquals(250, rows.getJSONObject(0).getLong(NativeStrings.get(13150)));
        assertEquals(100, rows.getJSONObject(1).getLong(NativeStrings.get(13150)));
    }

    @Test
    public void recordsGoToTheRunningSeasonOfTheSettings() throws Exception {
        // The season is set before init so that the plugin starts in season 3.
        Settings.set("ranking.season", "3");
        init();
        Plugin.rankingSeason("arena", listener);
        assertEquals(3, new JSONObject(reply()).getInt(NativeStrings.get(13126)));
        Plugin.rankingRecord("arena", 70, "d1", listener);
        assertEquals("0", reply());
        Plugin.rankingList("arena", 10, listener);
        assertEquals(3, new JSONArray(reply()).getJSONObject(0).getInt(NativeStrings.get(13126)));
        // The overload with an extra argument of 1 returns no rows, although the record exists in
        // season 3.
        Plugin.rankingList("arena", 1, 10, listener);
        assertEquals(0, new JSONArray(reply()).length());
        // Puts the season setting back to 1 for tests that share the process.
        Settings.set("ranking.season", "1");
    }

    @Test
    public void forumThreadAnswersTheSeedsThreadsOfTheCategory() throws Exception {
        File seed = folder.newFile("forum.json");
        // The seed maps category notice to thread lists keyed 1000 and 2000, with two threads
        // under 1000 and one thread with id 3 under 2000.
        Files.write(seed.toPath(), "{\"notice\": {\"1000\": [{\"id\": 1}, {\"id\": 2}], \"2000\": [{\"id\": 3}]}}".getBytes(StandardCharsets.UTF_8));
        Settings.set("forum.seed", seed.getPath());
        init();
        Plugin.forumThread("notice", 1000, listener);
        assertEquals(2, new JSONObject(reply()).getJSONArray(NativeStrings.get(43522)).length());
        Plugin.forumThread("notice", 2000, listener);
        assertEquals(3, new JSONObject(reply()).getJSONArray(NativeStrings.get(43522)).getJSONObject(0).getInt("id"));
        // Clears the seed path so later tests start without it.
        Settings.set("forum.seed", "");
    }

    @Test
    public void couponReturnsTheSignedRedemption() throws Exception {
        init();
        Plugin.coupon("WELCOME", listener);
        assertEquals("WELCOME", new JSONObject(reply()).getString(NativeStrings.get(321)));
        // A second redemption of the same code gets a reply containing coupon already used instead
        // of the signed JSON.
        Plugin.coupon("WELCOME", listener); // used already: the caller hears the refusal
        assertTrue(reply().contains("coupon already used"));
    }

    @Test
    public void postboxListsWhatWasSent() throws Exception {
        init();
        // The item is sent to the plugin's own user ID so that it appears in this user's postbox,
        // and the 7 comes back as the string 7.
        Plugin.postboxItemSend(Plugin.getUniquUserID(), 7, 2, "hello", listener);
        assertEquals("0", reply());
        Plugin.postbox(listener);
        JSONObject item = new JSONArray(reply()).getJSONObject(0);
        assertEquals("7", item.getString(NativeStrings.get(5500)));
        assertEquals("hello", item.getString(NativeStrings.get(27954)));
    }

    @Test
    public void cacheCallsReturnTheKeptValues() throws Exception {
        init();
        Plugin.cacheSet("gold", "5", 60, listener);
        assertEquals("5", reply());
        // Trace: the set stores 5, incrby 4 gives 9, and decrby 2 gives 7, with each answer being
        // the new value.
        Plugin.cacheIncrby("gold", 4, 60, listener);
        assertEquals("9", reply());
        Plugin.cacheDecrby("gold", 2, 60, listener);
        assertEquals("7", reply());
        // multiGet answers an object keyed by name, and gold holds 7.
        Plugin.cacheMultiGet(new String[] {"gold", "none"}, listener);
        assertEquals("7", new JSONObject(reply()).getString("gold"));
        Plugin.cacheDel("gold", listener);
        // The delete answers 1, and cacheExists then answers 0.
        assertEquals("1", reply());
        Plugin.cacheExists("gold", listener);
        assertEquals("0", reply());
    }
}
