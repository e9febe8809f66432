package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.fenvilia.darkeden.DarkEdenActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's side under the host (Robolectric): the system events and what the system does for
 * the app (battery and Wi-Fi changes, the clock, push messages, starting the services, activities
 * and screens that the app asks for, its permission prompt and settings screen, going to the
 * background and back, ending the process), and what a person sees (dialog, toast, notifications,
 * clipboard, files). Script lines call these as {@code host.Device.method arg ...}.
 */
public final class Device {
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final List<Activity> screens = new ArrayList<>();
    private static Intent lastStarted;

    private Device() {}

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowApplication system() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * What the system does as the app's process starts: a new process holds none of the singletons
     * that the host's sandbox keeps from an earlier run (WorkManager and the app initializer that
     * starts it); the process has its name; the system creates the manifest's content providers; the storage that the device
     * reports is the host's own disk, external storage mounted; the system's chooser and a gallery are there.
     */
    @SuppressWarnings("unchecked")
    static void processStart() {
        services.clear();
        screens.clear();
        try {
            for (String[] singleton : new String[][] {{"androidx.startup.AppInitializer", "sInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}, {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}}) {
                Field field = load(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            // the process's name, which the system gives as the package's when the manifest names none
            if (app().getApplicationInfo().processName == null) {
                app().getApplicationInfo().processName = app().getPackageName();
            }
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers != null ? info.providers : new ProviderInfo[0]) {
                Robolectric.buildContentProvider((Class<ContentProvider>) load(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        File disk = new File(System.getProperty("java.io.tmpdir"));
        int blocks = (int) Math.min(Integer.MAX_VALUE, disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
        int free = (int) Math.min(Integer.MAX_VALUE, disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, free, free);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, free, free);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the gallery picks an image or a video (returns CODE PATH)
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        ComponentName gallery = new ComponentName("gallery", "gallery.Pick");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gallery);
        try {
            IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
            choose.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(chooser, choose);
            for (String action : new String[] {Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT}) {
                IntentFilter pick = new IntentFilter(action);
                pick.addCategory(Intent.CATEGORY_DEFAULT);
                pick.addDataType("image/*");
                pick.addDataType("video/*");
                shadowOf(app().getPackageManager()).addIntentFilterForActivity(gallery, pick);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The battery changes: the system's sticky broadcast with its level and scale. */
    public static void battery(int level, int scale) {
        // Sent with sendBroadcast, so unlike Android's battery broadcast, which is sticky, it is
        // not kept for a later registerReceiver call with a null receiver. The status extra is
        // always discharging, whatever level is given.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Wi-Fi connects with that signal strength (dBm). */
    public static void wifi(int rssi) {
        Context context = DarkEdenActivity.getContext();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The clock moves on by that many milliseconds; the main looper runs what falls due. */
    public static void clock(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Real time passes (for the app's own threads, which sleep in real time). */
    public static void sleep(int seconds) throws InterruptedException {
        Thread.sleep(seconds * 1000L);
    }

    /** The user leaves the game: the activity pauses and stops; the services it starts run. */
    public static void home() {
        Start.controller.pause().stop();
        services();
    }

    /** The user comes back to the game; the services it stops end. */
    public static void open() {
        Start.controller.restart().resume();
        services();
    }

    /** Ends the services that the app stopped and runs those it started, as the system does. */
    public static void services() {
        for (Intent intent; (intent = system().getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(load(intent.getComponent().getClassName()));
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = system().getNextStartedService()) != null; ) {
            deliver(intent);
        }
    }

    /**
     * Runs a service that the app started and that no test handles itself (the lounge's posting
     * service), as the system would; true when one ran.
     */
    static boolean startDeclared() {
        Intent intent = system().peekNextStartedService();
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals("com.naver.plug.moot.sos.MootStepwiseTaskService")) {
            return false;
        }
        deliver(system().getNextStartedService());
        return true;
    }

    /** The running service of that class, for a test. */
    public static Service service(Class<?> type) {
        ServiceController<? extends Service> service = services.get(type);
        return service == null ? null : service.get();
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Intent intent) {
        Class<? extends Service> type = (Class<? extends Service>) load(intent.getComponent().getClassName());
        ServiceController<? extends Service> service = services.get(type);
        if (service == null) {
            service = Robolectric.buildService(type, intent).create();
            services.put(type, service);
        }
        // The flags are always 0 and the startId always 1, unlike Android, which gives each start
        // of a running service a new, rising startId.
        service.withIntent(intent).startCommand(0, 1);
        if (shadowOf(service.get()).isStoppedBySelf()) {
            services.remove(type).destroy();
        }
    }

    /**
     * A push message arrives: the system hands it to the app's service that takes
     * com.google.firebase.MESSAGING_EVENT. Payload "key=value&..." (gcm.notification.body=... for a
     * notification message; other keys are data).
     */
    public static void push(String payload) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (String pair : payload.split("&")) {
            int eq = pair.indexOf('=');
            intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        deliver(intent.setComponent(messagingService()));
    }

    /** The push service issues a new registration token. */
    public static void newToken(String token) {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token)
                .setComponent(messagingService()));
    }

    private static android.content.ComponentName messagingService() {
        Intent filter = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentServices(filter, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no service takes com.google.firebase.MESSAGING_EVENT");
        }
        return new android.content.ComponentName(app(), found.get(0).serviceInfo.name);
    }

    /**
     * The next activity that the app started: printed; one of the app's own comes up on the screen.
     */
    public static String started() throws Exception {
        Intent intent = system().getNextStartedActivity();
        if (intent == null) {
            return "nothing started";
        }
        lastStarted = intent;
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) load(intent.getComponent().getClassName());
            if (type != DarkEdenActivity.class) {
                // Only the app's own activities are built and set up. An activity of another
                // package, such as the chooser or the gallery, is only printed and never created,
                // unlike Android, which would bring it up on the screen.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                screens.add(screen.get());
            }
        }
        Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return "started" + (intent.getAction() != null ? " " + intent.getAction() : "") + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getComponent() != null ? " " + intent.getComponent().getClassName() : "")
                + (intent.getExtras() != null ? " " + new java.util.TreeSet<>(intent.getExtras().keySet()) : "")
                + (shared != null ? " shares \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\"" : "");
    }

    /** The screen that the app started for a result returns with that result code. */
    public static void returns(int resultCode) {
        shadowOf(DarkEdenActivity.instance).receiveResult(lastStarted, resultCode, null);
    }

    /** The picker that the app started for a result returns that file as the picked item. */
    public static void returns(int resultCode, String path) {
        shadowOf(DarkEdenActivity.instance).receiveResult(lastStarted, resultCode, new Intent().setData(Uri.fromFile(new File(path))));
    }

    /** The played video on the screen comes to its end. */
    public static void videoEnds() {
        for (Activity screen : screens) {
            VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
            if (video != null && !screen.isFinishing()) {
                // The completion listener gets null here, unlike Android, which passes the
                // MediaPlayer that finished playing.
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                return;
            }
        }
        throw new IllegalStateException("no video on the screen");
    }

    /** What the video on the screen plays. */
    public static String video() {
        for (Activity screen : screens) {
            VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
            if (video != null && !screen.isFinishing()) {
                return "playing " + shadowOf(video).getVideoPath();
            }
        }
        return "no video";
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on the screen: title, message and buttons. */
    public static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "no dialog";
        }
        StringBuilder out = new StringBuilder("dialog \"").append(shadowOf(dialog).getTitle()).append("\" \"")
                .append(shadowOf(dialog).getMessage()).append('"');
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
                out.append(" [").append(dialog.getButton(which).getText()).append(']');
            }
        }
        return out.toString();
    }

    /** The user presses the dialog's positive or negative button. */
    public static String press(String which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.Button button = dialog.getButton(which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                : AlertDialog.BUTTON_NEGATIVE);
        String ends = trapExit(() -> {
            button.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return null;
        });
        return ends != null ? ends : "pressed \"" + button.getText() + "\"";
    }

    /** The user answers the app's permission prompt: allow (true) or deny (false). */
    public static void answer(boolean allow) {
        DarkEdenActivity activity = DarkEdenActivity.instance;
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            system().grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user turns a permission on for the app in the system's settings screen. */
    public static void grant(String permission) {
        system().grantPermissions(permission);
    }

    /**
     * Runs an engine line whose end may be the process's end (System.exit): the host keeps running
     * and prints the exit instead.
     */
    public static String exits(String line) {
        return trapExit(() -> Start.perform(line));
    }

    private interface Action {
        Object run() throws Exception;
    }

    @SuppressWarnings("removal")
    private static String trapExit(Action action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }
        });
        try {
            Object out = action.run();
            return out instanceof String ? (String) out : null;
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null && !(cause instanceof SecurityException)) {
                cause = cause.getCause();
            }
            if (cause instanceof SecurityException && cause.getMessage().startsWith("exit ")) {
                return "process ends: " + cause.getMessage();
            }
            throw new IllegalStateException(e);
        } finally {
            System.setSecurityManager(before);
        }
    }

    public static String toast() {
        return "toast \"" + ShadowToast.getTextOfLatestToast() + "\"";
    }

    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? "clipboard \"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\"" : "clipboard empty";
    }

    /** The notifications shown: title, text and the screen that a tap opens. */
    public static String notifications() {
        StringBuilder out = new StringBuilder();
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            out.append("notification \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\" opens ")
                    .append(opens.getComponent().getClassName()).append('\n');
        }
        return out.length() == 0 ? "no notification" : out.toString().trim();
    }

    /** The background work of a worker class, once it has ended (waits up to 5 s). */
    public static String work(String worker) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        List<WorkInfo> infos;
        do {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            infos = WorkManager.getInstance(app()).getWorkInfosByTag(worker).get();
        } while (System.currentTimeMillis() < end && (infos.isEmpty() || !infos.get(infos.size() - 1).getState().isFinished()));
        StringBuilder out = new StringBuilder("work");
        for (WorkInfo info : infos) {
            out.append(' ').append(info.getState());
        }
        return out.toString();
    }

    /** What the app keeps of the user and the device (UserInfo). */
    public static String userInfo() throws IllegalAccessException {
        Object info = DarkEdenActivity.instance.m_userInrfo;
        StringBuilder out = new StringBuilder();
        for (Field field : info.getClass().getFields()) {
            if (!field.getName().startsWith("__")) out.append(field.getName()).append('=').append(field.get(info)).append(' ');
        }
        return out.toString().trim();
    }

    /** A folder's entries with their sizes, or that it is missing. */
    public static String files(String path) {
        File[] list = new File(path).listFiles();
        if (list == null) {
            return path + (new File(path).exists() ? " " + new File(path).length() + " bytes" : " missing");
        }
        StringBuilder out = new StringBuilder(path + ":");
        Arrays.sort(list);
        for (File file : list) {
            out.append(' ').append(file.getName()).append(file.isDirectory() ? "/" : "(" + file.length() + ")");
        }
        return out.toString();
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, true, Device.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
