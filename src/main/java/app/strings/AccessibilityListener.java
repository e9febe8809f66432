/*
 * Forwards each accessibility on/off change from AccessibilityManager to the static native a,
 * passing the new enabled flag.
 */
package app.strings;

import android.view.accessibility.AccessibilityManager;

public class AccessibilityListener implements AccessibilityManager.AccessibilityStateChangeListener
{
    @Override
	public void onAccessibilityStateChanged(boolean arg) {
		a(arg);
	}

	public static native void a(boolean enabled);
}
