package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.fenvilia.darkeden.DarkEdenActivity;
import org.robolectric.Shadows;

/**
 * Stand-in for the sign-in screens that the services (Google, Facebook, Twitter, LINE) start for a
 * result: the screen is not shown; it ends at once the way the user ends it (the services' stand-ins
 * make the result from {@link Account}), and its result goes back, on the main looper, to the
 * activity that started it, through onActivityResult under the request code it was started with.
 * {@link #end} ends a screen that no script line starts (Firebase UI's sign-in, the settings screen).
 */
public final class SignInScreen {
    private static int serial;

    private SignInScreen() {}

    /** The intent that starts a sign-in screen: each one distinct, so that its result finds its request code. */
    public static synchronized Intent request(String action) {
        return new Intent(action).setIdentifier("signin." + (++serial));
    }

    /**
     * Ends the screen that the activity starts (or has started) with that intent. The activity may
     * start it from another thread, so the screen waits a little for the start.
     */
    public static void answer(Activity activity, Intent request, int resultCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            long end = System.currentTimeMillis() + 5000;
            while (true) {
                try {
                    Shadows.shadowOf(activity).receiveResult(request, resultCode, data);
                    return;
                } catch (NullPointerException e) {
                    // Robolectric's answer for an intent that no activity started for a result
                    if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) {
                        throw e;
                    }
                    if (System.currentTimeMillis() > end) {
                        Log.w("SignInScreen", "never started: " + request);
                        return;
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        });
    }

    /**
     * Script line {@code host.SignInScreen.end FIELD RESULT}: a screen that the activity started for
     * a result ends with RESULT (-1 done, 0 backed out of), and its result, without data, reaches
     * onActivityResult under the request code that DarkEdenActivity keeps in its field FIELD
     * (RC_SIGN_IN: Firebase UI's sign-in screen; RC_PERMISSION_RESULT: the settings screen).
     */
    public static void end(String field, int resultCode) throws ReflectiveOperationException {
        DarkEdenActivity.instance.onActivityResult(DarkEdenActivity.class.getField(field).getInt(null), resultCode, null);
    }
}
