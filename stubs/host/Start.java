package host;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.fenvilia.darkeden.DarkEdenActivity;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start in its host, Robolectric (the engine is not rebuilt): the application and
 * DarkEdenActivity come up from the manifest, then each line of the engine script is run.
 *
 * <p>Usage: Start SCRIPT [SETTINGS]. A script line is an engine call ({@code Class.method arg ...},
 * a static Java entry point, private ones included; else a method of the live activity (the
 * object that the engine holds from ArcaneJniManager.getArcaneJniHelper) or of a new instance of the
 * class; an interface argument is given by its simple name and prints each call that it gets; an
 * ArrayList argument is one word of comma-separated items) or what a person does on the screen:
 * {@code tap ID} (or the text that a view shows), {@code type ID TEXT}, {@code back}, {@code screen},
 * {@code toast} (the latest toast's text). After each line the main looper and the work it started
 * settle.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String[] PACKAGES = {
        "com.fenvilia.", "com.fenvilia.darkeden.", "com.fenvilia.darkeden.manager.",
        "com.fenvilia.darkeden.utils.", "com.dorlavia.plugin.", "com.naver.glink.android.sdk.",
    };
    /** The launcher activity that boot brought up. */
    static ActivityController<DarkEdenActivity> controller;

    public static void main(String[] args) {
        if (args.length < 1 || args[0].isEmpty()) {
            System.err.println("usage: Start SCRIPT [SETTINGS]");
            System.exit(2);
        }
        System.setProperty("engine.script", args[0]);
        if (args.length > 1 && !args[1].isEmpty()) {
            System.setProperty("engine.settings", args[1]);
        }
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        ActivityController<DarkEdenActivity> controller = boot();
        System.out.println("started: " + controller.get().getClass().getName());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("engine.script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                String out = perform(line);
                if (out != null) {
                    System.out.println(out);
                }
            } catch (Exception e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
            settle();
        }
    }

    /** The application and the launcher activity through onCreate, onStart and onResume. */
    public static ActivityController<DarkEdenActivity> boot() {
        Device.processStart();
        controller = Robolectric.buildActivity(DarkEdenActivity.class).setup();
        settle();
        return controller;
    }

    /** Runs one script line, then lets the main looper and the work it started settle. */
    public static String step(String line) throws Exception {
        String out = perform(line);
        settle();
        return out;
    }

    /** Runs one script line and returns what it prints. */
    public static String perform(String line) throws Exception {
        List<String> words = split(line);
        String head = words.get(0);
        switch (head) {
            case "tap":
                View tapped = find(words.get(1));
                if (words.get(1).equals(idName(tapped))) {
                    tapped.performClick();
                } else {
                    click(tapped);
                }
                return null;
            case "type":
                ((TextView) find(words.get(1))).setText(words.size() > 2 ? words.get(2) : "");
                return null;
            case "back":
                List<View> roots = rootViews();
                View top = roots.get(roots.size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return null;
            case "toast":
                return "toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            case "screen":
                StringBuilder screen = new StringBuilder();
                for (View root : rootViews()) {
                    dump(root, screen);
                }
                return screen.toString().trim();
            default:
                return call(head, words.subList(1, words.size()));
        }
    }

    /** Calls a static entry point: Class.method with the script's words as arguments. */
    public static String call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> type = findClass(target.substring(0, dot));
        if (type == com.android.billingclient.api.StoreStandIn.class) {
            // the store answers unpaid: only a test's own call may make a purchase paid
            throw new IllegalAccessException("the store stand-in is not the engine's to call");
        }
        String name = target.substring(dot + 1);
        // static entry points first; else a method of the live activity, or of a new instance (a
        // class the engine makes, such as a plugin's bridge)
        for (boolean statics : new boolean[] {true, false})
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) == statics
                    && method.getParameterCount() == args.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                try {
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(args.get(i), types[i]);
                    }
                } catch (IllegalArgumentException e) {
                    continue; // the words fit another method of that name
                }
                method.setAccessible(true);
                Object self = statics ? null
                        : type.isInstance(DarkEdenActivity.getContext()) ? DarkEdenActivity.getContext()
                        : type.getDeclaredConstructor().newInstance();
                Object result = method.invoke(self, values);
                return method.getReturnType() == void.class ? null : target + " -> " + result;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Start.class.getClassLoader();
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(prefix + name, true, loader);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        return Class.forName(name, true, loader);
    }

    private static Object convert(String word, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == boolean.class || type == Boolean.class) {
            if (!word.equals("true") && !word.equals("false")) throw new IllegalArgumentException(word);
            return Boolean.parseBoolean(word);
        }
        if (type == ArrayList.class) return new ArrayList<>(Arrays.asList(word.split(",")));
        if (type == Activity.class || type == android.content.Context.class) return DarkEdenActivity.getContext();
        if (type.isEnum()) return enumValue(type, word);
        if (type.isInterface() && type.getSimpleName().equals(word)) return printing(type);
        if (!type.isInstance(word)) throw new IllegalArgumentException(word);
        return word;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String word) {
        return Enum.valueOf((Class) type, word);
    }

    /** For an interface named by its simple name in a script line: one that prints each call that it gets. */
    private static Object printing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            List<String> words = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                words.add(String.valueOf(arg));
            }
            System.out.println(type.getSimpleName() + " <- " + method.getName() + "(" + String.join(", ", words) + ")");
            return null;
        });
    }

    /** Words split on blanks; double quotes keep blanks in a word, and "" is the empty word. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean started = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                started = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (started) {
                    words.add(word.toString());
                    word.setLength(0);
                    started = false;
                }
            } else {
                word.append(c);
                started = true;
            }
        }
        if (started) {
            words.add(word.toString());
        }
        return words;
    }

    /** Runs the main looper until it and the work that it started have settled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
            if (WalletApp.handOver() || Device.startDeclared()) {
                quiet = 0;
            } else if (looper.isIdle() && !dueSoon(looper)) {
                quiet++;
            } else if (looper.isIdle()) {
                quiet = 0;
                looper.runToNextTask(); // time passes up to a task posted for the next second
            } else {
                quiet = 0;
                looper.idle();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A task of the main looper is due within a second of the host's clock. */
    private static boolean dueSoon(ShadowLooper looper) {
        java.time.Duration next = looper.getNextScheduledTaskTime();
        return next.toMillis() > 0 && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 1000;
    }

    @SuppressWarnings("unchecked")
    public static List<View> rootViews() throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>();
        for (View view : (List<View>) views.get(instance)) {
            if (view.isShown()) {
                roots.add(view);
            }
        }
        return roots;
    }

    /**
     * The shown view with that id name, else the one that shows that text, on the topmost window
     * that has one; in a FrameLayout the later children (the screens on top) are searched first.
     */
    public static View find(String name) throws ReflectiveOperationException {
        List<View> roots = rootViews();
        for (boolean byText : new boolean[] {false, true})
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), name, byText);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    private static View find(View view, String name, boolean byText) {
        if (!view.isShown()) {
            return null;
        }
        if (byText ? view instanceof TextView && name.equals(((TextView) view).getText().toString()) : name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean stacked = group instanceof FrameLayout;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(stacked ? group.getChildCount() - 1 - i : i), name, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view found by its text: the list's row that holds it, or the clickable view around it. */
    private static void click(View view) {
        for (View at = view; at.getParent() instanceof View; at = (View) at.getParent()) {
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (at.hasOnClickListeners()) {
                at.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void dump(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            out.append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (text != null && !text.isEmpty()) out.append(" \"").append(text).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out);
            }
        }
    }
}
