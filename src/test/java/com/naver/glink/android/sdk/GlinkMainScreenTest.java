/*
 * Tests the community main screen. Before each test it writes a seed file, starts the community
 * server on it, boots the app and initialises the SDK, and after each test it closes the screen
 * and stops the server. Screens are checked through the text dump from step("screen"), where a
 * view appears as its id after a # with its text in quotes.
 */
package com.naver.glink.android.sdk;

import static host.Start.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import app.strings.NativeStrings;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import host.CommunityServer;
import host.Start;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community main screen from the engine's calls, on the stand-in server seeded with two lounges. */
@RunWith(RobolectricTestRunner.class)
public class GlinkMainScreenTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        // The seed holds two lounges, 11 North and 12 South, and one game popup whose stop option
        // is on and whose image URL is empty.
        File seed = folder.newFile("seed.json");
        Files.write(seed.toPath(), ("{\"lounges\": [{\"loungeNo\": 11, \"regionName\": \"North\"},"
                + " {\"loungeNo\": 12, \"regionName\": \"South\"}],"
                + " \"gamePopups\": [{\"id\": 7, \"stopOption\": true, \"details\": {\"imageUrl\": \"\"}}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The server is started before boot and SDK init, and stop() shuts it down last, after the
        // screen has closed.
        CommunityServer.start(seed.getPath());
        Start.boot();
        step("CafeSdk.initGlobal client secret 1 -1");
    }

    @After
    public void stop() {
        // The screen is closed and the looper settled before the server goes away, so no screen
        // work is left over for the next test.
        MainScreenManager.closeMainScreen(false);
        Start.settle();
        CommunityServer.stop();
    }

    @Test
    public void startHomeShowsToolbarWithFirstLounge() throws Exception {
        step("CafeSdk.startHome");
        String screen = step("screen");
        // The channel label is a NativeStrings prefix joined to the region of the first lounge in
        // the seed.
        assertTrue(screen, screen.contains("#channel_name \"" + NativeStrings.a(41321) + "North\""));
        assertTrue(screen, screen.contains("#close"));
    }

    @Test
    public void channelSwitchListsLoungesAndChangesName() throws Exception {
        step("CafeSdk.startHome");
        step("tap channel_name");
        ListView list = (ListView) Start.find("list");
        assertEquals(2, list.getCount());
        // Position 1 is the second lounge, so the label must switch to South and the config to
        // lounge 12.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Start.settle();
        assertTrue(step("screen").contains("#channel_name \"" + NativeStrings.a(41321) + "South\""));
        assertEquals(12, GlinkSdk.getConfig().getLoungeNo());
    }

    @Test
    public void touchAtFullOpacityReachesTheContent() throws Exception {
        step("CafeSdk.startHome");
        View button = Start.find("article_write");
        int[] at = new int[2];
        button.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        // A down and an up one pixel inside the button's top-left corner, in window coordinates,
        // are sent through the root view so they travel the whole view tree as a real tap would.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            button.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + 1, at[1] + 1, 0));
        }
        Start.settle();
        assertTrue(step("screen").contains("#save")); // the writer
    }

    @Test
    public void closeReportsStopToHost() throws Exception {
        // A one-element array is used because the lambda can capture only effectively final
        // locals, yet it can still record the stop here.
        boolean[] stopped = {false};
        // The listener is set before the screen opens.
        Glink.setOnSdkStoppedListener(() -> stopped[0] = true);
        step("CafeSdk.startHome");
        step("tap close");
        assertTrue(stopped[0]);
        assertNull(MainScreenManager.getMainView());
        assertFalse(step("screen").contains("#channel_name"));
    }

    @Test
    public void dailyPopupShowsOnceADay() throws Exception {
        // the host's clock starts near 1970, which is "today" for a popup never shown
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        FragmentManager fragments = GlinkSdk.getActivity().getFragmentManager();
        // The popup is looked up by a fragment tag taken from NativeStrings.
        step("com.naver.plug.cafe.ui.main.MainScreenManager.showDailyPopupOne context 0");
        Fragment popup = fragments.findFragmentByTag(NativeStrings.a(41319));
        assertNotNull(popup);
        step("tap iv_game_popup_not_again");
        step("com.naver.plug.cafe.ui.main.MainScreenManager.showDailyPopupOne context 0");
        // After "not again", a second request must leave the same fragment under the tag, which
        // shows that no new popup was added.
        assertSame(popup, fragments.findFragmentByTag(NativeStrings.a(41319)));
    }
}
