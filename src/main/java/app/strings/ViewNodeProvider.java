/*
 * Accessibility node provider for one View whose four overrides each call a native counterpart
 * with the same arguments. Node creation and actions go to the a overloads taking an int id, text
 * search goes to a(String, int), and focus lookup goes to b. Each native result is returned
 * unchanged to the framework.
 */
package app.strings;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class ViewNodeProvider extends AccessibilityNodeProvider
{
    private final View view;

    public ViewNodeProvider(View v) {
        this.view = v;
    }

    public native AccessibilityNodeInfo a(int virtualViewId);

    public native boolean a(int virtualViewId, int action, Bundle arguments);

    public native List a(String text, int virtualViewId);

    public native AccessibilityNodeInfo b(int focus);

    @Override
	public AccessibilityNodeInfo createAccessibilityNodeInfo(int arg) {
        return this.a(arg);
    }

    @Override
	public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.a(virtualViewId, action, arguments);
    }

    @Override
	public List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return this.a(text, virtualViewId);
    }

    @Override
	public AccessibilityNodeInfo findFocus(int focus) {
        return this.b(focus);
    }
}
