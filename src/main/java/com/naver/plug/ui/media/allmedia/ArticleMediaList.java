/*
 * Keeps a paged, in-memory list of article images or videos and serves it through MediaSource.
 * reload drops any request in flight, clears the list and fetches the first page. get calls
 * loadMore when the caller nears the end, and loadMore asks for the next page using the cursor
 * held in the last response. Both paths append the page's articles to items, keep the response as
 * lastResponse and pass it to every registered LoadCallback. onFinally clears pendingRequest so
 * that a later page can be requested; only one request is tracked at a time.
 */
package com.naver.plug.ui.media.allmedia;

import android.content.Context;

import com.naver.plug.cafe.api.requests.ArticleMediaRequests;
import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.media.MediaSource;
import com.naver.plug.ui.media.list.MootMediaList;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public class ArticleMediaList implements MediaSource {
    private final Context context;

    /**
     * Sets the isVideos and isImages answers and which request createRequest builds; any type
     * other than VIDEOS or IMAGES makes createRequest throw.
     */
    public final Menu.Type mediaType;
    private List<LoadCallback> listeners;
    private List<ArticleMedia> items;
    /**
     * The most recent page; its metadata is the cursor for the next page and its isLast flag stops
     * paging. It is null before the first page arrives, and loadMore treats that as nothing more
     * to load.
     */
    private ArticleListResponse lastResponse;
    /**
     * Non-null while a page request is in flight; loadMore starts nothing while it is set, and
     * reload cancels it.
     */
    private Request<ArticleListResponse> pendingRequest;

    static {
        NativeStrings.a(ArticleMediaList.class, 894);
    }

    /**
     * Gets each page result: a response with a null error on success, or a null response with the
     * error when a reload fails.
     */
    public interface LoadCallback {
        void onResult(ArticleListResponse response, PlugError error);
    }

    public ArticleMediaList(Context context, Menu.Type mediaType) {
        this.context = context;
        this.mediaType = mediaType;

        items = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    @Override
    public boolean isVideos() {
        return mediaType == Menu.Type.VIDEOS;
    }

    @Override
    public boolean isImages() {
        return mediaType == Menu.Type.IMAGES;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int indexOf(ArticleMedia article) {
        return items.indexOf(article);
    }

    @Override
    public boolean contains(ArticleMedia media) {
        return items.contains(media);
    }

    @Override
    public ArticleMedia get(int index) {
        // Fetch the next page when fewer than ten items remain past the requested one.
        if (size() < index + 10) {
            // For example, with 25 items held, get(16) gives 25 < 26 and starts a load, while
            // get(15) gives 25 < 25 and does not.
            loadMore();
        }

        // Loading is asynchronous, so this reads only the items already held; an index past them
        // throws as ArrayList.get does.
        return items.get(index);
    }

    @Override
    public int indexOf(MootResponses.MootMediaResponse.Data data) {
        return 0;
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int index) {
        return null;
    }

    @Override
    public boolean containsData(MootResponses.MootMediaResponse.Data data) {
        return false;
    }

    @Override
    public void reload() {
        // Drops the old request so that only the fresh first-page request is tracked in
        // pendingRequest.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        lastResponse = null;
        items.clear();

        // A null cursor makes createRequest pass -1 for both ids, the values used for the first
        // page.
        ArticleListResponse.ArticleListCursor cursor = null;
        pendingRequest = createRequest(cursor);
        pendingRequest.execute(context, new RequestListener() {
            @Override
            public void onFinally(Response response, PlugError error) {
                onLoadFinished(((ArticleListResponse) response), error);
            }

            @Override
            public void onSuccess(Response response) {
                onLoaded(((ArticleListResponse) response));
            }

            @Override
            public void onFailure(PlugError error) {
                // Listeners get a null response together with the error; MediaListBinder drops
                // such calls.
                notifyListeners((ArticleListResponse) null, error);
            }

            // Appends rather than replaces, relying on reload having cleared items before this
            // request.
            private void onLoaded(ArticleListResponse response) {
                lastResponse = response;
                items.addAll(response.getArticles());

                notifyListeners(response, null);
            }

            private void onLoadFinished(ArticleListResponse response, PlugError error) {
                // Clearing pendingRequest here lets loadMore start the next page.
                pendingRequest = null;
            }
        });
    }

    private void loadMore() {
        // Paging stops when no page has arrived yet, when the page has no cursor, or when it is
        // marked last.
        boolean isLast = lastResponse == null || lastResponse.metadata == null || lastResponse.metadata.isLast;
        if (!isLast && pendingRequest == null) {
            // The previous page's metadata is the cursor, so the request continues after its last
            // article and attachment ids.
            pendingRequest = createRequest(lastResponse.metadata);
            pendingRequest.execute(context, new RequestListener() {
                @Override
                public void onFinally(Response response, PlugError error) {
                    onLoadFinished(((ArticleListResponse) response), error);
                }

                @Override
                public void onSuccess(Response response) {
                    onLoaded(((ArticleListResponse) response));
                }

                private void onLoaded(ArticleListResponse response) {
                    lastResponse = response;
                    items.addAll(response.getArticles());

                    notifyListeners(response, null);
                }

                private void onLoadFinished(ArticleListResponse response, PlugError error) {
                    pendingRequest = null;
                }
            });
        }
    }

    private Request<ArticleListResponse> createRequest(ArticleListResponse.ArticleListCursor cursor) {
        // Each page asks for 20 items; with the ten-item threshold in get, the next page is
        // requested once a caller reaches the last ten held.
        final int LIMIT = 20;

        int lastArticleId = (cursor != null ? cursor.lastArticleId : -1);
        int lastAttachId = (cursor != null ? cursor.lastAttachId : -1);

        switch (mediaType) {
        case VIDEOS:
            return ArticleMediaRequests.getVideos(LIMIT, lastArticleId, lastAttachId);

        case IMAGES:
            return ArticleMediaRequests.getImages(LIMIT, lastArticleId, lastAttachId);

        default:
            // Any other menu type ends here with an IllegalStateException, on the first reload or
            // page load.
            throw new IllegalStateException(NativeStrings.a(37310));
        }
    }

    @Override
    public void addListener(LoadCallback listener) {
        // Duplicates are ignored, so one callback is not told twice for each page.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(LoadCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifyListeners(ArticleListResponse response, PlugError error) {
        // Callbacks run in the order they were added.
        for (LoadCallback listener : listeners) {
            listener.onResult(response, error);
        }
    }

    @Override
    public void addListener(MootMediaList.MediaListener listener) {

    }

    @Override
    public void removeListener(MootMediaList.MediaListener listener) {

    }

    @Override
    public void notifyListeners(MootResponses.MootMediaResponse response, PlugError error) {

    }
}
