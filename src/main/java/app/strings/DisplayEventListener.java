/*
 * Relays display events from DisplayManager to three static natives, each given the display id:
 * added goes to b, changed to a, and removed to c.
 */
package app.strings;

import android.hardware.display.DisplayManager;

public class DisplayEventListener implements DisplayManager.DisplayListener
{
    @Override
	public void onDisplayAdded(int arg) {
        this.b(arg);
    }

    @Override
	public void onDisplayChanged(int arg) {
        this.a(arg);
    }

    @Override
	public void onDisplayRemoved(int arg) {
        this.c(arg);
    }

    public static native void a(int displayId);

    public static native void b(int displayId);

    public static native void c(int displayId);
}
