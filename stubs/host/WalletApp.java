package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import app.strings.NativeStrings;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the wallet app (another app, not rebuilt) and for the system's part in handing
 * over between it and the game. {@link #install()} installs it under Robolectric as the package
 * the SDK looks for (id 37029) with version {@code wallet.version} (default 1.2.0, its parts
 * joined by the SDK's separator) and an activity for the SDK's deep link. The user is the
 * account of the run's settings ({@link Account}); {@code account.result} is what the user
 * chooses in the wallet: {@code ok} confirms (an auth request for the account, or the
 * signatures of a sign request's messages by the account's key), {@code cancel} backs out of
 * the wallet, which closes and leaves the game's screen without an answer.
 *
 * <p>{@link #handOver()} (called while the host settles) does what the system would do with the
 * activities that the SDK starts: the SDK's own screens come up (a single-top screen already up
 * gets the intent), the deep link goes to the wallet, and the wallet's answer goes to the app's
 * activity whose intent filter it matches. It takes only intents of that hand-over.
 */
public final class WalletApp {
    private static final String SDK = "com.talvevik.wemixauth.";
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private static Application owner;

    private WalletApp() {}

    /** Installs the wallet package with its version and its deep-link activity. */
    static void install() {
        String name = NativeStrings.get(37029);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = String.join(NativeStrings.get(37033), Settings.get("wallet.version", "1.2.0").split("\\."));
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName link = new ComponentName(name, name + ".Link");
        IntentFilter filter = new IntentFilter(NativeStrings.get(15296));
        String scheme = Uri.parse(NativeStrings.get(15292)).getScheme();
        filter.addDataScheme(scheme == null ? "" : scheme);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(link);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(link, filter);
    }

    /**
     * Hands over the next started activity if it is part of the wallet hand-over; true if it did,
     * or if the wallet SDK or the game's wallet calls still work on a thread of their own.
     */
    public static boolean handOver() {
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        if (intent == null) {
            return working();
        }
        ComponentName target = intent.getComponent();
        if (target == null) {
            ResolveInfo resolved = app().getPackageManager().resolveActivity(intent, 0);
            ActivityInfo activity = resolved == null ? null : resolved.activityInfo;
            target = activity == null ? null : new ComponentName(activity.packageName, activity.name);
        }
        boolean wallet = target != null && target.getPackageName().equals(NativeStrings.get(37029));
        if (target == null || !(wallet || target.getClassName().startsWith(SDK))) {
            return working();
        }
        shadowOf(app()).getNextStartedActivity();
        try {
            if (wallet) {
                open(intent);
            } else {
                show(target.getClassName(), intent);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** One of the SDK's screens comes up, or the one on top gets the intent when it is single-top. */
    @SuppressWarnings("unchecked")
    private static void show(String className, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> top = top();
        if (top != null && top.get().getClass().getName().equals(className)
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            top.newIntent(intent).resume();
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** The wallet gets the deep link: the user confirms it or backs out, as the settings say. */
    private static void open(Intent intent) throws Exception {
        ActivityController<? extends Activity> caller = top();
        if (caller != null) {
            caller.pause();
        }
        // link: prefix, mode label, request id, call address, and for a sign request its token
        String link = intent.getDataString().substring(NativeStrings.get(15292).length());
        String rest = link.substring(link.indexOf(NativeStrings.get(15293)) + NativeStrings.get(15293).length());
        String requestId = rest.substring(0, rest.indexOf(NativeStrings.get(15294)));
        int jwt = rest.indexOf(NativeStrings.get(15295));
        String[] request = WalletServer.request(requestId);
        if (request == null || !Account.result().equals("ok")) {
            if (caller != null) {
                caller.resume();
            }
            return;
        }
        String account = Account.current().id;
        WalletServer.confirm(requestId, account, jwt < 0 ? null
                : sign(account, rest.substring(jwt + NativeStrings.get(15295).length())));
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(request[1] + "://" + request[0] + "/" + requestId))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(request[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(answer);
    }

    /** The signatures of the token's messages by the account's key, one per message, in order. */
    private static String sign(String account, String token) throws Exception {
        String claims = new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
        JSONArray messages = new JSONObject(claims).getJSONArray(NativeStrings.get(37001));
        JSONArray signatures = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            signatures.put("0x" + Account.digest(Account.digest("key/" + account) + "/" + messages.get(i)));
        }
        return signatures.toString();
    }

    /** True while a thread other than this one runs the SDK's requests or the game's nonce request. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("app.auth.") || name.startsWith("a.a.a.a.") || name.startsWith("com.fenvilia.Wemix")
                        || name.startsWith("okhttp3.internal.connection.RealCall$AsyncCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ActivityController<? extends Activity> top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return screens.get(i);
            }
        }
        return null;
    }

    private static Application app() {
        Application application = RuntimeEnvironment.getApplication();
        if (owner != application) {
            owner = application;
            screens.clear();
        }
        return application;
    }
}
