/*
 * Shows a paged list of one member's articles for a profile tab, either written, commented or
 * liked, in a list fragment with a header and pull-to-refresh. setUp reads the target id and tab
 * type from the fragment arguments, wires the views and asks for cafe info; that callback sets the
 * header and starts the first load. loadArticles allows one request at a time, builds it according
 * to the SDK API mode, and takes its cursor from the last list item. Its callbacks append
 * articles, advance page and set page to -1 when no more pages remain. The adapter's reload resets
 * page, loadedCount and the in-flight request, so it shares that state with the load callbacks.
 */
package com.naver.plug.ui.article.profile.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.PhotoUploadRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.item.ArticleItemHolder;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;

import app.strings.NativeStrings;

import java.util.ArrayList;

public class ProfileArticlesPresenter implements ProfileArticlesContract {
    static {
        // Runs once when the class is loaded, so it happens before any NativeStrings.get call made
        // by this class's members.
        NativeStrings.register(ProfileArticlesPresenter.class, 1929);
    }

    private View headerView;
    private String cafeType;

    private SwipeRefreshLayout swipeRefresh;

    private ArticleAdapter adapter;
    private ProfileTab.Type tabType;
    /**
     * Non-null while a load is in flight, which makes loadArticles return early; onFinally and the
     * adapter's reload set it back to null.
     */
    private Request<Responses.ProfileArticlesResponse> request;
    /**
     * Starts at 1 and goes up after each accepted response; -1 means no more pages and stops
     * scroll-triggered loads. The COMMENT tab uses it as its cursor.
     */
    private int page = 1;
    /**
     * Kept only so that the offset-mode LIKE cursor can read nextOffset from the previous
     * response.
     */
    private Responses.ProfileArticlesResponse lastResponse;
    private ProfileArticlesFragmentView view;

    private String targetId;
    /**
     * Running total of articles received since the last reload; while it is 0, scrolling does not
     * trigger loads.
     */
    private int loadedCount = 0;
    /**
     * Taken from the metadata of the last accepted response and shown in the header text.
     */
    private int totalCount = 0;

    private ProfileArticlesPresenter(ProfileArticlesFragmentView view) {
        this.view = view;
    }

    public static ProfileArticlesContract create(ProfileArticlesFragmentView view) {
        return new ProfileArticlesPresenter(view);
    }

    @Override
    public void setUp() {
        // With no arguments, targetId and tabType stay null, and the adapter then falls back to
        // the WRITE tab.
        if (view.getArguments() != null) {
            targetId = view.getArguments().getString(NativeStrings.get(13616));
            tabType = (ProfileTab.Type) view.getArguments().getSerializable(NativeStrings.get(13617));
        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        swipeRefresh.setOnRefreshListener(RefreshListener.create(ProfileArticlesPresenter.this));
        // Places the refresh spinner so that it starts 48dp from the top and ends 112dp from the
        // top.
        swipeRefresh.setProgressViewOffset(false,
                                           DisplayUtils.dpToPx(48.0F),
                                           DisplayUtils.dpToPx(112.0F));

        // Passes the list as parent only for layout params (attach is false); addHeaderView then
        // makes the header list position 0.
        headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_profile_articles_header,
                                                                    view.getListView(),
                                                                    false);
        view.getListView().addHeaderView(headerView);
        // Must run after tabType is read above, because the adapter's field initializer copies the
        // outer tabType when the adapter is built.
        adapter = new ArticleAdapter(view.getContext());
        view.setListAdapter(adapter);

        view.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Blocks scroll loads until some articles have arrived, so the first load comes
                // only from the cafe info callback.
                if (loadedCount == 0) {
                    return;
                }
                // Prefetches near the end: with totalItemCount 25, last visible position 20 gives
                // 25 > 25, which is false; position 21 gives 26 > 25 and loads. Repeated scroll
                // callbacks are absorbed by the request guard.
                if (view.getLastVisiblePosition() + 5 > totalItemCount && page != -1) {
                    loadArticles();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        view.findViewById(R.id.back).setOnClickListener(BackClickListener.getInstance());

        // The listener overrides only onSuccess, so header setup and the first article load happen
        // only after cafe info arrives.
        ApiRequests.requestCafeInfo(view.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response instanceof Responses.CafeInfoResponse) {
                    ProfileArticlesPresenter.this.cafeType = ((Responses.CafeInfoResponse) response).cafeType;
                }
                // The constant is the receiver of equals, so a null cafeType compares false and
                // the header is shown. The hidden branch keeps a 48dp blank space instead of
                // removing the header.
                if (NativeStrings.get(29530).equals(ProfileArticlesPresenter.this.cafeType)) {
                    headerView.setVisibility(View.INVISIBLE);
                    headerView.getLayoutParams().height = DisplayUtils.dpToPx(48.0F);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                // Keeps the current items, shows the loading overlay, resets paging and starts the
                // first load.
                adapter.reload(false, true);
            }
        });
    }

    /**
     * Static entry point for RefreshListener; it clears the list selection, then reloads and drops
     * the loaded articles.
     */
    public static void resetList(ProfileArticlesPresenter ref) {
        ref.view.getListView().clearChoices();
        ref.reload();
    }

    public static void onBackClick(View v) {
        TabNavigator.goBack();
    }

    @Override
    public void reload() {
        if (adapter != null) {
            // Removes the articles but does not show the loading overlay, since the swipe spinner
            // is already showing; does nothing if setUp has not run yet.
            adapter.reload(true, false);
        }
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        // The header row and the Integer marker rows are not Article, so clicks on them are
        // ignored.
        if (l.getItemAtPosition(position) instanceof Article) {
            TabNavigator.showArticle(((Article) l.getItemAtPosition(position)).articleId);
        }
    }

    private void updateHeaderCount() {
        TextView countView = (TextView) headerView.findViewById(R.id.profile_articles_count);
        // Fills the format resource with totalCount from the latest accepted response.
        countView.setText(String.format(view.getStringResource(R.string.article_count_message), totalCount));
        countView.setVisibility(View.VISIBLE);
    }

    private void loadArticles() {
        // Keeps a single request in flight; a second call while one is running is dropped.
        if (request != null) {
            return;
        }
        // Default cursor "-1" and the default key, used when the list does not yet have enough
        // articles for a continuation request.
        String isInitRequest = String.valueOf(-1);
        String profileEmptyMessage = NativeStrings.get(13611);

        // Only more than 3 items with an Article last counts as a continuation; with 3 or fewer
        // items the first-page defaults are sent again.
        if (adapter != null && adapter.getCount() > 3 && adapter.getItem(adapter.getCount() - 1) instanceof Article) {
            Article item = (Article) adapter.getItem(adapter.getCount() - 1);
            isInitRequest = getPageCursor(item);
            profileEmptyMessage = getEmptyMessageKey();
        }
        if (adapter != null) {
            // Removes the empty marker before the request so that it neither stays below newly
            // added articles nor gets added a second time.
            adapter.removePendingItem();
        }
        if (GlinkSdk.isArticleApiMode()) {
            request = ArticleRequests.getProfileArticles(adapter.getTabType().getTypeName(),
                                                         isInitRequest,
                                                         profileEmptyMessage,
                                                         targetId);
        } else if (GlinkSdk.isOffsetApiMode()) {
            request = PhotoUploadRequests.getProfileArticles(adapter.getTabType().getTypeName(),
                                                             isInitRequest,
                                                             profileEmptyMessage,
                                                             targetId);
        }
        request.execute(view.getContext(), new RequestListener<Responses.ProfileArticlesResponse>() {

            @Override
            public void onSuccess(Responses.ProfileArticlesResponse responsePayload) {
                lastResponse = responsePayload;

                // Counted before the check below, so a response that is then rejected still raises
                // loadedCount.
                loadedCount += responsePayload.articles.size();

                // For non-LIKE tabs, paging stops when the server total is below what has been
                // received. For example, total 12 with 10 loaded and then 10 more gives 20 > 12,
                // so that batch is not added and the header is not updated.
                if (!ProfileTab.Type.LIKE.equals(adapter.getTabType()) &&
                    responsePayload.metadata.totalCount < loadedCount) {
                    page = -1;
                    return;
                } else {
                    adapter.addAll(responsePayload.articles);
                    page++;

                    // Still 0 after adding means no articles at all, so the marker that renders as
                    // the empty-list view is appended.
                    if (loadedCount == 0) {
                        adapter.addPendingItem();
                    }
                    if (isLastPage(responsePayload)) {
                        page = -1;
                    }
                }
                totalCount = responsePayload.metadata.totalCount;
                updateHeaderCount();
                view.onArticlesLoaded();
            }

            @Override
            public void onFailure(PlugError error) {
                view.showError(error);
            }

            @Override
            public void onFinally(Responses.ProfileArticlesResponse responsePayload, PlugError error) {
                // Runs on success and on failure, clearing the guard so the next scroll can load,
                // and stopping both the loading overlay and the swipe spinner.
                request = null;
                TabNavigator.hideLoading();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The cursor depends on the tab. Offset-mode LIKE uses the server's nextOffset, other LIKE
     * uses the last item's liked time, and WRITE uses the last article id. COMMENT sends the next
     * page number, for example 3 after two accepted pages.
     */
    private String getPageCursor(Article item) {
        switch (adapter.getTabType()) {
            case LIKE:
                if (GlinkSdk.isOffsetApiMode()) {
                    if (lastResponse != null) {
                        return String.valueOf(lastResponse.metadata.nextOffset);
                    }
                }
                return item.likedItDateTime;
            case WRITE:
                return String.valueOf(item.articleId);
            case COMMENT:
                return String.valueOf(page);
            default:
                return String.valueOf(-1);
        }
    }

    /**
     * Chooses, per tab and API mode, the key sent as the third request argument on continuation
     * requests.
     */
    private String getEmptyMessageKey() {
        switch (adapter.getTabType()) {
            case LIKE:
                if (GlinkSdk.isOffsetApiMode()) {
                    return NativeStrings.get(13613);
                }
                return NativeStrings.get(13614);
            case COMMENT:
                return NativeStrings.get(13615);
            case WRITE:
            default:
                return NativeStrings.get(13612);
        }
    }

    /**
     * WRITE and non-offset LIKE end when a response has fewer than 10 articles: 7 ends paging,
     * exactly 10 asks again. Offset LIKE ends on the lastPage flag or on nextOffset -1, and
     * COMMENT uses the server's isLastPage.
     */
    private boolean isLastPage(Responses.ProfileArticlesResponse responsePayload) {
        switch (adapter.getTabType()) {
            case LIKE:
                if (GlinkSdk.isOffsetApiMode()) {
                    return responsePayload.metadata.lastPage || responsePayload.metadata.nextOffset == -1;
                }
                return responsePayload.articles.size() < 10;
            case COMMENT:
                return responsePayload.metadata.isLastPage;
            case WRITE:
                return responsePayload.articles.size() < 10;
            default:
                return false;
        }
    }

    /**
     * Holds Article objects mixed with Integer markers whose value is itself a view type constant,
     * so one list can render articles, empty, pending and deleted rows.
     */
    public class ArticleAdapter extends ArrayAdapter<Object> {

        private static final int VIEW_TYPE_ARTICLE = 0;

        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_PENDING = 2;
        private static final int VIEW_TYPE_DELETED = 3;
        /**
         * Copied once when the adapter is built, so later changes to the outer field do not reach
         * it.
         */
        private ProfileTab.Type tabType = ProfileArticlesPresenter.this.tabType;

        static {
            NativeStrings.register(ArticleAdapter.class, 1223);
        }

        public ArticleAdapter(Context context) {
            super(context, 0, new ArrayList<>());
            // Null or any other tab type becomes WRITE, so the switches on getTabType always see
            // one of the three handled values.
            if (!(ProfileTab.Type.WRITE.equals(tabType) || ProfileTab.Type.COMMENT.equals(
                    tabType) || ProfileTab.Type.LIKE.equals(tabType))) {
                tabType = ProfileTab.Type.WRITE;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Matches the four constants 0 to 3, which ListView needs to recycle each row kind
            // separately.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (this.getItem(position) instanceof Article) {
                Article item = (Article) this.getItem(position);
                if (item != null) {
                    // An articleId of -1 marks a deleted article, and a null Article also renders
                    // as deleted.
                    return item.articleId == -1 ? VIEW_TYPE_DELETED : VIEW_TYPE_ARTICLE;

                }
                return VIEW_TYPE_DELETED;
            }
            // Any item that is not an Article must be an Integer marker, and its value is returned
            // as the view type.
            return (Integer) this.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_ARTICLE:
                    return getArticleView(position, convertView, parent);
                case VIEW_TYPE_EMPTY:
                    return getEmptyView(convertView, parent);
                case VIEW_TYPE_PENDING:
                    return getPendingView(convertView, parent);
                case VIEW_TYPE_DELETED:
                    return getDeletedView(convertView, parent);
                default:
                    throw new IllegalStateException(NativeStrings.get(30253));
            }
        }

        /**
         * Padding is set only when a new view is inflated, from the parent height at that moment:
         * landscape uses 1/8 and portrait 1/4, so a height of 800 gives 200px in portrait.
         */
        private View getEmptyView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                                            .inflate(R.layout.item_profile_articles_empty, parent, false);
                if (GlinkSdk.isLandscape()) {
                    convertView.setPadding(0, parent.getHeight() / 8, 0, 0);
                } else {
                    convertView.setPadding(0, parent.getHeight() / 4, 0, 0);
                }

                convertView.invalidate();
            }

            TextView emptyMessage = (TextView) convertView.findViewById(R.id.tv_no_article_error);
            // The text is set on every call, since recycled views may come from an earlier bind.
            switch (getTabType()) {
                case LIKE:
                    emptyMessage.setText(view.getStringResource(R.string.error_no_article_like));
                    break;
                case COMMENT:
                    emptyMessage.setText(view.getStringResource(R.string.error_no_article_comment));
                    break;
                case WRITE:
                    emptyMessage.setText(view.getStringResource(R.string.error_no_article_wirte));
                    break;
            }

            return convertView;
        }

        private View getArticleView(int position, View convertView, ViewGroup parent) {
            Article article = (Article) this.getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article, parent, false);
            }

            // The holder is cached in the view tag, so a recycled row reuses it instead of
            // building a new one.
            ArticleItemHolder holder = (ArticleItemHolder) convertView.getTag();
            if (holder == null) {
                holder = new ArticleItemHolder(convertView);
                convertView.setTag(holder);
            }
            // cafeType stays null until the cafe info response sets it.
            holder.bind(getContext(), article, null, cafeType);

            return convertView;
        }

        private View getPendingView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                                            .inflate(R.layout.item_profile_pending_message, parent, false);
            }

            return convertView;
        }

        private View getDeletedView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                                            .inflate(R.layout.item_articles_deleted_article, parent, false);
            }
            return convertView;
        }

        public ProfileTab.Type getTabType() {
            return tabType;
        }

        /**
         * Resets paging and cancels any in-flight request, so the guard in loadArticles passes and
         * a fresh first-page load starts. Marker items survive removeArticles; loadArticles then
         * removes the empty marker itself.
         */
        public void reload(boolean removeArticles, boolean initMetadata) {
            if (removeArticles) {
                removeArticles();
            }
            loadedCount = 0;
            page = 1;

            if (request != null) {
                request.cancel();
                request = null;
            }
            if (initMetadata) {
                TabNavigator.showLoading();
            }
            ProfileArticlesPresenter.this.loadArticles();
        }

        // Adds the marker item that is rendered as the empty-list view.
        public void addPendingItem() {
            this.add(VIEW_TYPE_EMPTY);
        }

        public void removeArticles() {
            // Walks backwards so that removing an item does not shift indices that are still to be
            // visited.
            for (int i = this.getCount() - 1; i >= 0; i--) {
                if (this.getItem(i) instanceof Article) {
                    this.remove(this.getItem(i));
                }
            }
        }

        public void removePendingItem() {
            for (int i = this.getCount() - 1; i >= 0; i--) {
                if (this.getItem(i) instanceof Integer && (Integer) this.getItem(i) == VIEW_TYPE_EMPTY) {
                    // The int is boxed to an Integer, so this removes the first item equal to the
                    // marker value, not the item at an index.
                    this.remove(VIEW_TYPE_EMPTY);
                }
            }
        }
    }
}
