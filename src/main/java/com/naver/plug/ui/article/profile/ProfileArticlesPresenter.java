package com.naver.plug.ui.article.profile;

/**
 * The lounge presenter's name for the profile tab's presenter (ProfileArticlesContract).
 */
public interface ProfileArticlesPresenter extends ProfileArticlesContract {
}
