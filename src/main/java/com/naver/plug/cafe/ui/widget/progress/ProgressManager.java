/*
 * Counts loading requests by key: every show shows the navigator's loading indicator, and it is
 * hidden only once every key has been dismissed.
 */
package com.naver.plug.cafe.ui.widget.progress;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

import java.util.HashSet;
import java.util.Set;

/**
 * The main screen's loading indicator, shown while any key that asked for it is still pending.
 */
public class ProgressManager {
    private static final Set<String> pending = new HashSet<>();

    public static void show(String key) {
        // A set, so showing the same key twice still needs only one dismiss to clear it.
        pending.add(key);
        TabNavigator.showLoading();
    }

    public static void dismiss(String key) {
        pending.remove(key);
        if (pending.isEmpty()) {
            TabNavigator.hideLoading();
        }
    }
}
