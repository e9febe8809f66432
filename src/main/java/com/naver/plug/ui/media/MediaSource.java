/*
 * Describes a paged media list that a grid reads by index and watches for loads. Lookups by index
 * or by media, and reload, come as paired defaults that forward to each other, so each lookup ends
 * only in the name the list overrides. The abstract members split by flavour: lounge Data lookups,
 * ArticleListResponse listeners for cafe media, and MootMediaResponse listeners for lounge items.
 * Each notifyListeners overload tells its own listener kind of a finished load and any error.
 */
package com.naver.plug.ui.media;

import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.media.allmedia.ArticleMediaList;
import com.naver.plug.ui.media.list.MootMediaList;

/**
 * The media a grid shows: images or videos, one after another (a cafe's article media, or the
 * lounge's items), loaded page by page; listeners hear of each load. The cafe and the lounge lists
 * name some calls differently; each pair below is one call, and a list implements one name of each
 * pair.
 */
public interface MediaSource {

    boolean isVideos();

    boolean isImages();

    boolean isEmpty();

    /**
     * size and getItemCount answer the same question; the one the list overrides answers both.
     */
    default int size() {
        return getItemCount();
    }

    default int getItemCount() {
        return size();
    }

    default ArticleMedia get(int index) {
        return getMedia(index);
    }

    default ArticleMedia getMedia(int index) {
        return get(index);
    }

    default boolean contains(ArticleMedia media) {
        return containsMedia(media);
    }

    default boolean containsMedia(ArticleMedia media) {
        return contains(media);
    }

    default int indexOf(ArticleMedia media) {
        return indexOfMedia(media);
    }

    default int indexOfMedia(ArticleMedia media) {
        return indexOf(media);
    }

    /** Loads the first page again. */
    default void reload() {
        refresh();
    }

    default void refresh() {
        reload();
    }

    /**
     * The lounge lookups have no paired defaults, so every list must implement them, including one
     * that holds cafe media.
     */
    MootResponses.MootMediaResponse.Data getItem(int position);

    int indexOf(MootResponses.MootMediaResponse.Data data);

    boolean containsData(MootResponses.MootMediaResponse.Data data);

    /**
     * addListener and removeListener are overloaded by callback type, so the compiler picks the
     * flavour from the type of the listener passed.
     */
    void addListener(ArticleMediaList.LoadCallback listener);

    void removeListener(ArticleMediaList.LoadCallback listener);

    void notifyListeners(ArticleListResponse response, PlugError error);

    void addListener(MootMediaList.MediaListener listener);

    void removeListener(MootMediaList.MediaListener listener);

    void notifyListeners(MootResponses.MootMediaResponse response, PlugError error);
}
