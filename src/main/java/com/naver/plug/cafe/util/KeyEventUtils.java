package com.naver.plug.cafe.util;

import android.view.KeyEvent;

/**
 * Key events the screens react to.
 */
public class KeyEventUtils {

    /** Back was let go. */
    public static boolean isBackPressed(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
