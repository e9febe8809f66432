/*
 * An immutable value passed from Glink and GlinkNavigator to MainScreenManager.openMain and kept
 * by GlinkSdk as the start state.
 */
package com.naver.glink.android.sdk;

/**
 * Where the main screen opens: the home tab, one article, or the write screen with an image.
 */
public class StartTo {
    public enum Target { HOME, ARTICLE, WRITE }

    public final Target target;
    public final int articleId;
    public final String imagePath;

    /**
     * The constructor is private, so the three factories are the only way to create one.
     */
    private StartTo(Target target, int articleId, String imagePath) {
        this.target = target;
        this.articleId = articleId;
        this.imagePath = imagePath;
    }

    public static StartTo home() {
        // An articleId of -1 and a null imagePath mark the fields that this target does not use.
        return new StartTo(Target.HOME, -1, null);
    }

    public static StartTo article(int articleId) {
        return new StartTo(Target.ARTICLE, articleId, null);
    }

    public static StartTo write(String imagePath) {
        return new StartTo(Target.WRITE, -1, imagePath);
    }
}
