/*
 * Accessibility delegate that sends each of its ten framework callbacks to a native method. Each
 * call passes the original arguments plus the delegate given to the constructor. None of the
 * overrides call the base AccessibilityDelegate implementation, so each callback's result comes
 * only from the native call.
 */
package app.strings;

import android.os.Bundle;
import android.view.View;
import android.view.View.AccessibilityDelegate;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

public class AccessibilityDelegateWrapper extends AccessibilityDelegate
{
    /**
     * Passed as the last argument of every native call. The constructor stores it without a check,
     * so it is null if null was given.
     */
    private final AccessibilityDelegate delegate;

    public AccessibilityDelegateWrapper(AccessibilityDelegate arg)
    {
        this.delegate = arg;
    }

    /**
     * The overloads named a differ only in parameter types, and each override below picks one by
     * its argument list.
     */
    public native AccessibilityNodeProvider a(View host, AccessibilityDelegate d);

    public native void b(View host, AccessibilityEvent event, AccessibilityDelegate d);

    public native boolean d(View host, AccessibilityEvent event, AccessibilityDelegate d);

    public native void c(View host, AccessibilityEvent event, AccessibilityDelegate d);

    public native void a(View host, AccessibilityEvent event	, AccessibilityDelegate d);

    public native void a(View host, AccessibilityNodeInfo info, AccessibilityDelegate d);

    public native void a(View host, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments, AccessibilityDelegate d);

    public native void a(View host, int eventType, AccessibilityDelegate d);

    public native boolean a(ViewGroup host, View child, AccessibilityEvent event, AccessibilityDelegate d);

    public native boolean a(View host, int action, Bundle args, AccessibilityDelegate d);

    @Override
	public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // The native result is returned as is, and the framework reads null as no node provider.
        return this.a(host, delegate);
    }

    @Override
	public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // dispatchPopulateAccessibilityEvent and onPopulateAccessibilityEvent take the same
        // arguments but call different natives, d and c.
        return this.d(host, event, delegate);
    }

    @Override
	public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.b(host, event, delegate);
    }

    @Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.c(host, event, delegate);
    }

    @Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // This resolves to a(View, AccessibilityEvent, AccessibilityDelegate) through the event
        // parameter. The next override reaches a different a overload because it passes an
        // AccessibilityNodeInfo.
        this.a(host, event, delegate);
    }

    @Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        this.a(host, info, delegate);
    }

    @Override
	public void addExtraDataToAccessibilityNodeInfo(View host, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        this.a(host, info, extraDataKey, arguments, delegate);
    }

    @Override
	public void sendAccessibilityEvent(View host, int eventType) {
        this.a(host, eventType, delegate);
    }

    @Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // The ViewGroup host selects the one a overload that also receives the child view, and its
        // boolean becomes the framework's answer.
        return this.a(host, child, event, delegate);
    }

    @Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.a(host, action, args, delegate);
    }
}
