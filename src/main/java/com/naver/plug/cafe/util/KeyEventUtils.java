/*
 * Tells whether a key event is the release of the back key, so one press counts once rather than
 * on both down and up.
 */
package com.naver.plug.cafe.util;

import android.view.KeyEvent;

/**
 * Key events of the community screens.
 */
public class KeyEventUtils {

    /** The back key let go. */
    public static boolean isBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
