/*
 * Adds a small view directly to the activity's window manager as an application window above the
 * game, and keeps at most one such view in a static field. show always removes the previous widget
 * first, so it can be called again safely. hide removes the widget through the window manager of
 * the activity it was inflated with.
 */
package com.naver.plug.cafe.ui.main;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkListeners;
import com.naver.plug.cafe.util.SafeClickListener;

/**
 * The small glink button that a collapse leaves over the game's activity, in its own window. A tap
 * on it opens the main screen again at the last start state; its screenshot control calls the
 * game's screenshot listener.
 */
public class GlinkWidget {
    /**
     * The widget on screen, or null. Its context is the activity passed to show, which hide relies
     * on.
     */
    private static View widget;

    public static void show(final Activity activity) {
        // Removing first keeps two widgets from stacking when show is called again.
        hide();
        // Inflated with no parent, because the window manager holds it rather than a view group.
        widget = LayoutInflater.from(activity).inflate(R.layout.glink_widget, null);
        widget.findViewById(R.id.widget_glink).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Reopens the main screen at the start state the SDK last recorded.
                MainScreenManager.openMain(activity, GlinkSdk.getLastStartState());
            }
        });
        widget.findViewById(R.id.widget_screenshot).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SdkListeners.notifyScreenshotClick();
            }
        });

        // Touches outside the widget and the keys go to the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // Pinned to the top-start corner; with WRAP_CONTENT the window is only as large as the
        // widget.
        params.gravity = Gravity.TOP | Gravity.START;
        // Because it is added through the activity's own window manager, a TYPE_APPLICATION window
        // needs no overlay permission and belongs to that activity.
        activity.getWindowManager().addView(widget, params);
    }

    public static void hide() {
        if (widget != null) {
            ((Activity) widget.getContext()).getWindowManager().removeViewImmediate(widget);
            widget = null;
        }
    }
}
