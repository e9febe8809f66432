/*
 * Runs native startup in two flag-guarded stages. Class loading runs the first stage through
 * ensureLoaded: it records lastTime, starts the crash reporter thread and loads native libraries.
 * The second stage needs the Application, so it waits for onAttach and then calls native d once.
 * Both stages run in the synchronized initialize, so concurrent callers cannot repeat either
 * stage.
 */
package app.strings;

import android.app.Application;

import java.io.IOException;

public class NativeLoader
{
    private static boolean needsInit;
    private static boolean needsPostInit;
    private static long lastTime;

    public static native boolean a(Application arg);

    public static void ensureLoaded()
    {
        // After the first stage clears needsInit, later calls return at once; this is why
        // CoreApplication's second call does nothing.
        if (NativeLoader.needsInit)
        {
            NativeLoader.initialize((CoreApplication)null);
        }
    }

    private synchronized static void initialize(CoreApplication arg)
    {
        try {
            if (NativeLoader.lastTime == 0) {
                NativeLoader.lastTime = System.currentTimeMillis();
            }
            if (NativeLoader.needsInit)
            {
                NativeLoader.needsInit = false;
                NativeLoader.startChecks();
            }
            // A null argument, as passed by ensureLoaded, leaves needsPostInit set, so a later
            // onAttach still runs this stage.
            if (NativeLoader.needsPostInit && arg != null)
            {
                NativeLoader.needsPostInit = false;
                NativeLoader.attachApplication(arg);
            }
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public static void onAttach(CoreApplication arg)
    {
        if (arg == null) throw new NullPointerException();
        NativeLoader.initialize((CoreApplication)arg);
    }

    private static void startChecks() throws IOException
    {
        ApkLibLocator locator = new ApkLibLocator();
        CrashReporter.startReporter();
        new NativeLibraryLoader(locator).load();
    }

    private static void attachApplication(CoreApplication arg)
    {
        NativeLoader.d(arg);
    }

    public static native void d(CoreApplication arg);

    static
    {
        NativeLoader.needsInit = true;
        NativeLoader.needsPostInit = true;
        NativeLoader.ensureLoaded();
    }
}
