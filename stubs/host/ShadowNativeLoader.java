package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the packer's native library behind app.strings.NativeLoader: attaching the
 * application (NativeLoader.d) hands CrashReporter the handler that its reports go to (the main
 * thread's uncaught-exception handler; CrashReporter.setHandler has no Java caller) and records the attach as
 * "protection <- attach PACKAGE".
 */
@Implements(className = "app.strings.NativeLoader")
public class ShadowNativeLoader {
    @Implementation
    protected static void d(app.strings.CoreApplication application) {
        app.strings.CrashReporter.setHandler(Thread.currentThread().getUncaughtExceptionHandler());
        Services.record("protection", "attach", application.getPackageName());
    }
}
