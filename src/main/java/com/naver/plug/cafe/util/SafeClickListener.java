/*
 * Subclasses put their work in onSafeClick, which runs only for the clicks that are let through.
 */
package com.naver.plug.cafe.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click at a time: a second click within half a second of the
 * last is dropped.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // The interval is measured from the last accepted click, and a time of zero lets the first
        // click through. After a click accepted at 1000 ms, one at 1300 is dropped and one at 1600
        // runs.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
