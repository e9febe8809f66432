/*
 * Keeps the single current ProgressDialog in a static field: show replaces any dialog already
 * held, addProgress moves its bar, and dismiss closes it and clears the field so later calls do
 * nothing.
 */
package com.naver.plug.cafe.ui.widget.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of a long task (an article's save with its uploads): its message and, when
 * asked, the percent done, which the task adds to step by step. One shows at a time.
 */
public class ProgressDialogs {
    /**
     * Null when nothing shows, and shared by every caller, so a second show closes the first
     * dialog.
     */
    private static ProgressDialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void show(Context context, String message, boolean showPercent) {
        // Closes the previous dialog first, so only one is ever held.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable by the user, so only dismiss removes it.
        dialog.setCancelable(false);
        if (showPercent) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Percent mode tops out at 100, and addProgress amounts add up toward it: four calls
            // of 25 fill the bar.
            dialog.setMax(100);
        }
        dialog.show();
    }

    public static void addProgress(int percent) {
        // A call made while no dialog is held is ignored rather than failing.
        if (dialog != null) {
            dialog.incrementProgressBy(percent);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
