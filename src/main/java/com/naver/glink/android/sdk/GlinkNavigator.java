/*
 * Turns a text value into a StartTo and opens it over the activity stored in GlinkSdk.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.ui.main.MainScreenManager;

/**
 * Opens a target inside the community screens: a number is an article, anything else the home tab.
 */
public class GlinkNavigator {
    public static void open(String value) {
        StartTo startTo;
        try {
            // "42" opens article 42. null, "", "abc" or " 42" throw NumberFormatException and fall
            // through to the home tab.
            startTo = StartTo.article(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            startTo = StartTo.home();
        }
        MainScreenManager.openMain(GlinkSdk.getContext(), startTo);
    }
}
