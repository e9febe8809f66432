/*
 * Carries the grid item holder and the media that needed login into the login callback, then
 * passes both, with the loggedIn flag, to MediaItemHolder.handleLoginResult, which selects that
 * media.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.glink.android.sdk.Glink;
import com.naver.plug.cafe.api.response.ArticleMedia;

public final class LoginResultListener implements Glink.OnLoggedInListener {
    private final AllMediaAdapter.MediaItemHolder holder;
    private final ArticleMedia media;

    private LoginResultListener(AllMediaAdapter.MediaItemHolder holder, ArticleMedia media) {
        this.holder = holder;
        this.media = media;
    }

    public static Glink.OnLoggedInListener create(AllMediaAdapter.MediaItemHolder holder, ArticleMedia media) {
        return new LoginResultListener(holder, media);
    }

    @Override
    public void onLoggedIn(boolean loggedIn) {
        AllMediaAdapter.MediaItemHolder.handleLoginResult(holder, media, loggedIn);
    }
}
