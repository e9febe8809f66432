/*
 * Lets one presenter type serve callers that use either of two names for each call: every default
 * method forwards to its partner, so an implementation overrides one name of each pair and callers
 * of the other name reach it. refresh has no default and must always be implemented.
 */
package com.naver.plug.ui.search;

import android.widget.EditText;
import android.widget.ListView;

/**
 * Presenter of the article search (SearchArticlesFragmentView). The cafe and the lounge
 * presenters name most calls differently; each pair below is one call, and a presenter implements
 * one name of each pair.
 */
public interface SearchPresenter {

    /** Searches again in the current state (after a refresh of the community's state). */
    void refresh();

    /**
     * Overriding neither init nor initView makes the two defaults call each other until
     * StackOverflowError; the same holds for every pair below.
     */
    default void init() {
        initView();
    }

    default void initView() {
        init();
    }

    default void onStart() {
        onResume();
    }

    default void onResume() {
        onStart();
    }

    default void onStop() {
        onPause();
    }

    default void onPause() {
        onStop();
    }

    default void onListItemClick(ListView listView, int position) {
        onItemClick(listView, position);
    }

    default void onItemClick(ListView listView, int position) {
        onListItemClick(listView, position);
    }

    /** The query field on the screen. */
    default EditText getQueryEditText() {
        return getQueryField();
    }

    default EditText getQueryField() {
        return getQueryEditText();
    }
}
