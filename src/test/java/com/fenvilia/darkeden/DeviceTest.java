/*
 * Exercises the activity's manager calls through Start.step, the Device controls and the Engine
 * call log, with every test starting from a boot that follows a fixed table of numbered string
 * settings and an emptied call log. Queries are checked by the "name -> value" replies that step
 * returns. Actions are checked by what the device shows afterwards and by the ordered list of
 * calls the engine received. Pings and keep-alive timers are checked after real waits, so those
 * tests depend on wall-clock time.
 */
package com.fenvilia.darkeden;

import static host.Start.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.fenvilia.darkeden.manager.ArcaneJniManager;
import host.Device;
import host.Engine;
import host.Settings;
import host.Start;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Device jobs from the start; the platform values that they need are this test's own settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Both storage permissions serve as setting values under several keys below, and the
     * permission test grants or denies them by name.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    @Before
    public void boot() {
        String[] values = {"28077", "/proc/meminfo", "28078", "r", "28079", "(\\d+)", "28080", "0", "28084", "/proc/meminfo",
            "28085", "r", "28086", "(\\d+)", "28087", "0", "28090", "mounted", "28074", "android_id", "28076", "SHA-256",
            "28096", "android.intent.action.VIEW", "20223", "android.intent.action.BATTERY_CHANGED", "18920", "level",
            "18921", "scale", "20219", WRITE, "20220", READ, "47203", WRITE, "47204", READ, "20262", WRITE, "20218", "s20218"};
        // Keys and values alternate in the array, so the loop advances by two and puts "string."
        // before each key; an odd-length array would fail with an index error at its last key.
        for (int i = 0; i < values.length; i += 2) {
            Settings.set("string." + values[i], values[i + 1]);
        }
        Start.boot();
        // Clearing the log after boot lets tests compare Engine.calls() with exact lists, and lets
        // the rooted test expect it to be empty.
        Engine.clear();
    }

    @Test
    public void queriesAnswerFromTheDevice() throws Exception {
        assertEquals("ArcaneJniManager.getAndroidApkVerion -> 1.0", step("ArcaneJniManager.getAndroidApkVerion"));
        assertEquals("ArcaneJniManager.getAndroidDeviceDpi -> 160.0", step("ArcaneJniManager.getAndroidDeviceDpi"));
        // The expected 2.0 is 2097152 divided by 1024 twice, since 2097152 = 2 × 1024 × 1024.
        assertEquals("ArcaneJniManager.getGigaByte -> 2.0", step("ArcaneJniManager.getGigaByte 2097152"));
        assertTrue(ArcaneJniManager.getTotalInternalMemorySize() > 0 && ArcaneJniManager.getMaxRam() > 0);
        // The settings above include android_id and SHA-256; the id is expected as lowercase hex
        // of 60 to 64 digits, and 64 is the full length of a SHA-256 digest.
        assertTrue(ArcaneJniManager.Get_AOS_UUID().matches("[0-9a-f]{60,64}"));
    }

    @Test
    public void actionsReachTheDeviceAndTheEngine() throws Exception {
        step("ArcaneJniManager.onOpenUrl http://127.0.0.1/notice");
        // Opening a URL is expected to start a VIEW intent that carries the URL unchanged.
        assertEquals("host.Device.started -> started android.intent.action.VIEW http://127.0.0.1/notice", step("host.Device.started"));
        step("ArcaneJniManager.SetPasteboard \"coupon 1\"");
        assertEquals("clipboard \"coupon 1\"", Device.clipboard());
        File dir = Files.createTempDirectory("device").toFile();
        Files.write(new File(dir, "a").toPath(), "abc".getBytes());
        // The test makes the destination folder itself, so the copy only has to write a file into
        // an existing folder, and all 3 bytes of "abc" must arrive.
        new File(dir, "sub").mkdir();
        step("ArcaneJniManager.fileCopy " + dir + "/a " + dir + "/sub/b");
        assertEquals(3, new File(dir, "sub/b").length());
        // Deleting the top folder must also remove sub and the copied file inside it, since the
        // assertion checks that the folder itself is gone.
        step("ArcaneJniManager.DeleteDirAndroid " + dir);
        assertFalse(dir.exists());
        step("ArcaneJniManager.setTokenHeader t");
        step("ArcaneJniManager.setProductListType 2");
        step("ArcaneJniManager.setRegistId r");
        // A restart is expected to end the process with exit code 0 and, as the next line checks,
        // to launch the activity again through a MAIN intent.
        assertEquals("process ends: exit 0", Device.exits("ArcaneJniManager.AppReStart"));
        assertTrue(Device.started().endsWith("android.intent.action.MAIN com.fenvilia.darkeden.DarkEdenActivity"));
        // The three setters reach the engine under other names, setTokenHeader as setMarket,
        // setProductListType as setProductType and setRegistId as setRegId, and in the order they
        // were called.
        assertEquals("[ArcaneJniManager.setMarket(t), ArcaneJniManager.setProductType(2), ArcaneJniManager.setRegId(r)]",
                Engine.calls().toString());
    }

    @Test
    public void permissionGateLetsThroughOnceBothAreGranted() throws Exception {
        step("ArcaneJniManager.storagePermissionCheck");
        step("DarkEdenActivity.onPermissionPopup");
        Device.press("positive");
        // Accepting the first popup must start some intent; the test does not pin down which.
        assertFalse(Device.started().equals("nothing started"));
        Device.grant(WRITE);
        Device.grant(READ);
        Device.returns(0);
        Start.settle();
        // asked before: the popup leads to the system prompt; one denial shows the popup again
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        org.robolectric.Shadows.shadowOf(DarkEdenActivity.instance.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        step("DarkEdenActivity.onPermissionPopup");
        Device.press("positive");
        Device.answer(false);
        assertTrue(Device.dialog().contains("[permission request accept]"));
        Device.press("positive");
        Device.answer(true);
        // Exactly three permission checks reach the engine over both rounds, with no other calls
        // among them.
        assertEquals("[ArcaneJniManager.checkPermission(), ArcaneJniManager.checkPermission(), ArcaneJniManager.checkPermission()]",
                Engine.calls().toString());
    }

    @Test
    public void rootedDeviceGetsOnlyTheErrorPopup() throws Exception {
        // This overrides the value boot stored under this key, and with "true" the check is
        // expected to stop at the rooting dialog.
        Settings.set("string.20218", "true");
        step("ArcaneJniManager.storagePermissionCheck");
        // The dialog is expected with an empty title and a single close button.
        assertEquals("dialog \"\" \"rooting msg\" [close]", Device.dialog());
        assertEquals("process ends: exit 0", Device.press("positive"));
        // Neither the check nor the forced exit may reach the engine.
        assertTrue(Engine.calls().isEmpty());
    }

    @Test
    public void wifiBarsBatteryToastAndPing() throws Exception {
        Settings.set("string.28093", "ls ");
        step("ArcaneJniManager.setWifiHandler");
        Device.wifi(-58);
        Device.clock(2000);
        Device.battery(37, 50);
        Start.settle();
        step("JniHandlerFenvilia.makeToast hi");
        assertEquals("toast \"hi\"", Device.toast());
        // The argument is a comma-separated list of hosts, and each one is reported in its own
        // call; a name that cannot be resolved is expected to report -1.
        step("JniHandlerFenvilia.ping_test src,no-such-host");
        // The wait gives the pings time to report before the call log is read.
        Thread.sleep(500);
        List<String> calls = Engine.calls();
        // The wifi reports come first, 0 and then 3 for the -58 reading, followed by the battery:
        // 37 on a scale of 50 is 37 × 100 / 50 = 74 percent.
        assertEquals("[ArcaneJniManager.setWifiRSSIState(0), ArcaneJniManager.setWifiRSSIState(3), ArcaneJniManager.setBattery(74)]",
                calls.subList(0, 3).toString());
        // Only the host of the first entry is fixed, because its measured value varies, so the
        // check covers only the start and the end of the call.
        assertTrue(calls.get(3).startsWith("ArcaneJniManager.pingTest(") && calls.get(3).endsWith(", src)"));
        assertEquals("ArcaneJniManager.pingTest(-1, no-such-host)", calls.get(4));
    }

    @Test
    public void wifiBackAtItsFormerBarsIsToldAgain() throws Exception {
        step("ArcaneJniManager.setWifiHandler");
        Device.wifi(-58);
        Device.clock(2000);
        ConnectivityManager connectivity = (ConnectivityManager) DarkEdenActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is marked disconnected between two equal -58 readings.
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Device.clock(2000);
        Device.wifi(-58);
        Device.clock(2000);
        List<String> calls = Engine.calls();
        // The repeated -58 reading after the disconnect must yield a fresh setWifiRSSIState(3) as
        // the latest call rather than being dropped.
        assertEquals("ArcaneJniManager.setWifiRSSIState(3)", calls.get(calls.size() - 1));
    }

    @Test
    public void videoReportsCompletionOnceAtItsEndOrClose() throws Exception {
        step("DarkEdenActivity.ViewVideo intro.mp4");
        Device.started();
        // The expected path is a fixed prefix with the file name appended.
        assertEquals("playing s20778intro.mp4", Device.video());
        Device.videoEnds();
        step("DarkEdenActivity.ViewVideo \"\"");
        Device.started();
        // An empty name leaves the prefix on its own.
        assertEquals("playing s20778", Device.video());
        step("tap btn_close");
        // There is one completion for the video that ended and one for the video closed with the
        // button, so neither event reports twice.
        assertEquals("[ArcaneJniManager.completeVideo(), ArcaneJniManager.completeVideo()]", Engine.calls().toString());
    }

    @Test
    public void pushShowsNotificationsHandsDataToTheWorkerAndKeepsTheToken() throws Exception {
        // A push with a notification body is expected to post a notification with that body, and
        // the notification opens the activity.
        Device.push("gcm.notification.body=Double EXP");
        assertEquals("notification \"fcm message\" \"Double EXP\" opens com.fenvilia.darkeden.DarkEdenActivity", Device.notifications());
        // A push that carries only data goes to the worker, which must finish with SUCCEEDED.
        Device.push("event=reward");
        assertEquals("work SUCCEEDED", Device.work("com.fenvilia.MyWorker"));
        Device.newToken("token-2");
        // The new token is stored on the activity's user info.
        assertEquals("token-2", DarkEdenActivity.instance.m_userInrfo.fcmToken);
    }

    @Test
    public void keepAliveEvery10sInTheBackgroundAndDisconnectAt600s() throws Exception {
        Device.home();
        // This is the service started by going home, and its flag must be cleared once the app is
        // opened again.
        Background running = (Background) Device.service(Background.class);
        Background late = org.robolectric.Robolectric.buildService(Background.class).create().get();
        // A second service is built directly and started at 590, 10 short of 600, so one 10-second
        // tick within the wait crosses that limit.
        late.limitTimeSec = 590;
        late.onStartCommand(null, 0, 1);
        // 10.5 s is just over one 10 s interval, so a single keep-alive is expected.
        Thread.sleep(10500);
        Device.open();
        assertFalse(running.flag);
        // Exactly two calls are expected across both services: one keep-alive and one disconnect.
        assertEquals(2, Engine.calls().size());
        assertTrue(Engine.calls().containsAll(List.of("Background.OnBackgroundSendKeepAlive()", "Background.OnBackgroundDisconnect()")));
        // The directly built service is destroyed here so that it stops with the test.
        late.onDestroy();
    }

    @Test
    public void deleteOfAMissingFolderDoesNothing() throws Exception {
        // A missing folder must give no reply and raise no exception.
        assertEquals(null, step("ArcaneJniManager.DeleteDirAndroid " + new File("target/no-such-folder").getAbsolutePath()));
    }
}
