/*
 * Declares the calls the media grid view makes on its presenter. The three ArticleMedia callbacks
 * and the two view accessors are abstract. Every other method is a default that forwards to its
 * partner, and the partner's default forwards back, so a call does its work only in whichever name
 * of the pair the presenter overrides.
 */
package com.naver.plug.ui.media;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * Presenter of the media grid (AllMediaFragmentView). The cafe and the lounge presenters name most
 * calls differently; each pair below is one call, and a presenter implements one name of each pair.
 * The cafe's media come as ArticleMedia, the lounge's as MootMediaResponse.Data.
 */
public interface MediaPresenter {

    ListView getListView();

    ListAdapter getListAdapter();

    /** A thumbnail was tapped: the viewer opens at it. */
    void onMediaClicked(ArticleMedia media);

    /** A cell was chosen: its article opens. */
    void onArticleClicked(ArticleMedia media);

    /** The viewer closed on this media: the grid marks it and scrolls to it. */
    void onMediaSelected(ArticleMedia media);

    /**
     * AllMediaFragmentView calls init. Unless init itself is overridden, it lands on the
     * presenter's setupView.
     */
    default void init() {
        setupView();
    }

    default void setupView() {
        init();
    }

    /**
     * The view calls onResume from onAttached and onPause from onDetached. They reach onStart and
     * onStop when those are the names the presenter implements.
     */
    default void onResume() {
        onStart();
    }

    default void onStart() {
        onResume();
    }

    default void onPause() {
        onStop();
    }

    default void onStop() {
        onPause();
    }

    /**
     * refresh in the view calls loadData, which ends in reload when that is the overridden name.
     */
    default void loadData() {
        reload();
    }

    default void reload() {
        loadData();
    }

    /**
     * These pairs follow the same forwarding rule: overriding onRefreshView alone also answers
     * onRetry, and likewise for the two tracking pairs.
     */
    default void onRetry() {
        onRefreshView();
    }

    default void onRefreshView() {
        onRetry();
    }

    default void trackSceneEnter() {
        sendEnterEvent();
    }

    default void sendEnterEvent() {
        trackSceneEnter();
    }

    default void trackPostClick() {
        sendClickEvent();
    }

    default void sendClickEvent() {
        trackPostClick();
    }

    /** The lounge's counterparts of the three media calls above. */
    default void onMediaOpened(MootResponses.MootMediaResponse.Data data) {
        // The ThumbnailClickEvent handler calls this name. It reaches onMootDataLoaded unless
        // onMediaOpened itself is overridden; the two pairs below work the same way.
        onMootDataLoaded(data);
    }

    default void onMootDataLoaded(MootResponses.MootMediaResponse.Data data) {
        onMediaOpened(data);
    }

    default void onPostClicked(MootResponses.MootMediaResponse.Data data) {
        onMootDataUpdated(data);
    }

    default void onMootDataUpdated(MootResponses.MootMediaResponse.Data data) {
        onPostClicked(data);
    }

    default void onDataSelected(MootResponses.MootMediaResponse.Data data) {
        onMootDataRemoved(data);
    }

    default void onMootDataRemoved(MootResponses.MootMediaResponse.Data data) {
        onDataSelected(data);
    }
}
