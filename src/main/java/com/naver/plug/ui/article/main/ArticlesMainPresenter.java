package com.naver.plug.ui.article.main;

/**
 * The cafe presenter's name for the main article list's presenter (ArticlesMainContract).
 */
public interface ArticlesMainPresenter extends ArticlesMainContract {
}
