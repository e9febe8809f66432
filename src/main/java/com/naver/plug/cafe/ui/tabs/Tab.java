package com.naver.plug.cafe.ui.tabs;

/**
 * The tabs of the main screen.
 */
public class Tab {

    public enum Type {
        PROFILE, BANNERS
    }
}
