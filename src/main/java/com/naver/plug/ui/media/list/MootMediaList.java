/*
 * Holds a paged list of profile media items of one menu type and loads it through
 * MootProfileRequests. refresh clears the items and requests the first page, and onRefreshed
 * replaces both the items and the stored paging state with that response. Reading the last item
 * through getItem requests the next page, which onPageLoaded appends. Registered MediaListeners
 * are told after each reload result and each appended page, while the ArticleMedia and
 * LoadCallback parts of MediaSource do nothing here.
 */
package com.naver.plug.ui.media.list;

import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.media.MediaSource;
import com.naver.plug.ui.media.allmedia.ArticleMediaList;

import com.naver.glink.android.sdk.GlinkSdk;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MootMediaList implements MediaSource {

    /**
     * Latest next-page request. refresh cancels it so a page from the old listing can't be
     * appended to the fresh items.
     */
    private Request<MootResponses.MootMediaResponse> pendingRequest;
    /**
     * Latest response, whose paging decides whether another page exists and which params to
     * request next. getItem and onPageLoaded dereference it, so a reload must have completed
     * first.
     */
    private MootResponses.MootMediaResponse mediaResponse;
    private final Menu.Type type;
    private List<MootResponses.MootMediaResponse.Data> items;
    /**
     * Notified in registration order. addListener rejects duplicates, so each listener gets one
     * call per load.
     */
    private List<MediaListener> listeners;


    public MootMediaList(Menu.Type type) {
        this.type = type;
        this.items = new ArrayList<>();
        this.listeners = new ArrayList<>();
    }

    @Override
    public boolean isVideos() {
        return type == Menu.Type.VIDEOS;
    }

    @Override
    public boolean isImages() {
        return type == Menu.Type.IMAGES;
    }

    /**
     * Article media lookups don't apply to this list: containsMedia reports false, indexOfMedia 0,
     * and getMedia null.
     */
    @Override
    public boolean containsMedia(ArticleMedia media) {
        return false;
    }

    @Override
    public boolean containsData(MootResponses.MootMediaResponse.Data data) {
        return containsItem(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int indexOfMedia(ArticleMedia media) {
        return 0;
    }

    @Override
    public int indexOf(MootResponses.MootMediaResponse.Data item) {
        return items.indexOf(item);
    }

    public boolean containsItem(MootResponses.MootMediaResponse.Data data) {
        return items.contains(data);
    }

    @Override
    public ArticleMedia getMedia(int index) {
        return null;
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int index) {
        if (index == -1) {
            return null;
        }

        // Only a read at or past the last item starts a load. For example, with 20 items, index 19
        // gives 20 <= 20 and requests a page, while index 18 gives 20 <= 19 and doesn't. Each such
        // read issues a new request and replaces pendingRequest.
        if (getItemCount() <= index + 1 && mediaResponse.paging.hasNextPage()) { // load next page
            pendingRequest = MootProfileRequests.requestMediaPage(GlinkSdk.getInstance().getRequestQueue(), getRequestPath(), mediaResponse.paging, PageResponseListener.create(this), SharedErrorListener.getInstance());
        }

        // The item is returned at once, and the requested page arrives later through
        // PageResponseListener.
        return items.get(index);
    }

    public static void onPageLoaded(MootMediaList list, MootResponses.MootMediaResponse response) {
        TabNavigator.goToMainTab();

        // Params of the page after this response, compared below with those stored from the
        // current response.
        Map<String, String> newParams = response.paging.getNextPageParams();
        // skip a response for a page that was already added: none is awaited after the last page
        if (list.mediaResponse.paging.hasNextPage()) {
            String nextPage = NativeStrings.get(32095);
            // The next-page value under this key identifies the page; if it equals the current
            // one, this page was already appended. The last page has no next-page params.
            if (!response.paging.hasNextPage() || !newParams.get(nextPage).equals(list.mediaResponse.paging.getNextPageParams().get(nextPage))) {
                // Appended items reach adapters through the notification that follows, which
                // carries this page's response.
                list.items.addAll(response.data);
                list.notifyListeners(response, null);
            }
        }

        // The response is stored even when its page was skipped, so later paging follows its
        // params.
        list.mediaResponse = response;
    }

    public static void onLoadError(PlugError error) {
        TabNavigator.goToMainTab();
    }

    private String getRequestPath() {
        // Path chosen by type: images use one path and every other type uses the other.
        return isImages() ? NativeStrings.get(32096) : NativeStrings.get(32097);
    }

    @Override
    public void refresh() {
        // Cancelled before clearing so a page from the previous listing can't land after the
        // reload.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        items.clear();
        // A successful first page goes to onRefreshed and a failure to onRefreshError, both bound
        // to this list.
        MootProfileRequests.requestMedia(GlinkSdk.getInstance().getRequestQueue(), getRequestPath(), ReloadResponseListener.create(this), ReloadErrorListener.create(this));
    }

    public static void onRefreshed(MootMediaList list, MootResponses.MootMediaResponse data) {
        TabNavigator.goToMainTab();
        list.mediaResponse = data;
        // Items become the response's own list, and later pages are appended to it.
        list.items = data.data;
        list.notifyListeners(data, null);
    }

    public static void onRefreshError(MootMediaList list, PlugError error) {
        TabNavigator.goToMainTab();
        // Listeners get a null response alongside the error, which the MediaSourceAdapter bridge
        // ignores.
        list.notifyListeners((MootResponses.MootMediaResponse) null, error);
    }

    @Override
    public void addListener(MediaListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(MediaListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(ArticleMediaList.LoadCallback listener) {
        // do nothing
    }

    @Override
    public void removeListener(ArticleMediaList.LoadCallback listener) {
        // do nothing
    }

    @Override
    public void notifyListeners(MootResponses.MootMediaResponse response, PlugError error) {
        for (MediaListener listener : listeners) {
            listener.onMediaLoaded(response, error);
        }
    }

    @Override
    public void notifyListeners(ArticleListResponse response, PlugError error) {
        // do nothing
    }

    /**
     * Called once per load result; a null response comes with the reload error.
     */
    public interface MediaListener {

        void onMediaLoaded(MootResponses.MootMediaResponse response, PlugError error);
    }
}
