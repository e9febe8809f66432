/*
 * Wraps an existing Window.Callback and hands every callback to a native method instead of calling
 * the wrapped callback directly. Each override passes its own arguments plus the stored delegate,
 * so the native side receives both the event and the callback it would otherwise reach. The native
 * methods share a few short names, and Java picks among their overloads by the static argument
 * types, so which one runs depends on both the name each override calls and the argument types.
 * None of the overrides adds Java logic of its own.
 */
package app.strings;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Fixed at construction and passed unchanged to every native call; the constructor does not
     * check it for null.
     */
    private final Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback wrapped) {
        this.delegate = wrapped;
    }

    /**
     * These declarations have no Java body, so any call fails with UnsatisfiedLinkError unless a
     * native implementation has been bound for them first.
     */
    public native ActionMode a(ActionMode.Callback callback, int type, Window.Callback target);

    public native ActionMode a(ActionMode.Callback callback, Window.Callback target);

    public native View a(int featureId, Window.Callback target);

    public native void a(int featureId, Menu menu, Window.Callback target);

    public native void a(ActionMode mode, Window.Callback target);

    public native void a(Window.Callback target);

    public native void a(WindowManager.LayoutParams attrs, Window.Callback target);

    public native void a(boolean hasFocus, Window.Callback target);

    public native boolean a(int featureId, MenuItem item, Window.Callback target);

    public native boolean a(int featureId, View view, Menu menu, Window.Callback target);

    public native boolean a(KeyEvent event, Window.Callback target);

    public native boolean a(MotionEvent event, Window.Callback target);

    public native boolean a(SearchEvent event, Window.Callback target);

    public native boolean a(AccessibilityEvent event, Window.Callback target);

    public native void b(ActionMode mode, Window.Callback target);

    public native void b(Window.Callback target);

    public native boolean b(int featureId, Menu menu, Window.Callback target);

    public native boolean b(KeyEvent event, Window.Callback target);

    public native boolean b(MotionEvent event, Window.Callback target);

    public native void c(Window.Callback target);

    public native boolean c(int featureId, Menu menu, Window.Callback target);

    public native boolean c(MotionEvent event, Window.Callback target);

    public native boolean d(Window.Callback target);

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // MotionEvent goes to three different names depending on the callback: generic motion
        // calls b, touch calls c and trackball calls a, all with the same parameter types.
        return b(event, delegate);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events and key shortcuts share the KeyEvent type but go to a and b respectively.
        return a(event, delegate);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return b(event, delegate);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Resolves to the AccessibilityEvent overload of a, separate from the KeyEvent,
        // MotionEvent and SearchEvent overloads of the same name.
        return a(event, delegate);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return c(event, delegate);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return a(event, delegate);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        b(mode, delegate);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        a(mode, delegate);
    }

    @Override
    public void onAttachedToWindow() {
        c(delegate);
    }

    @Override
    public void onContentChanged() {
        b(delegate);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // The three panel-menu callbacks share the (int, Menu) shape: creating calls b, opening
        // calls c and closing calls a, and only closing returns void.
        return b(featureId, menu, delegate);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return a(featureId, delegate);
    }

    @Override
    public void onDetachedFromWindow() {
        a(delegate);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return a(featureId, item, delegate);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return c(featureId, menu, delegate);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        a(featureId, menu, delegate);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return a(featureId, view, menu, delegate);
    }

    @Override
    public boolean onSearchRequested() {
        // The no-argument search request goes to d, while the SearchEvent variant below uses an
        // overload of a.
        return d(delegate);
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        return a(event, delegate);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        a(attrs, delegate);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        a(hasFocus, delegate);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The two action-mode start callbacks differ only by the type argument, which selects the
        // three-argument overload of a.
        return a(callback, delegate);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return a(callback, type, delegate);
    }
}
