/*
 * Drives a profile screen's list of one member's posts, with a separate request path and header
 * count for each of three tab types, plus a count header and swipe-to-refresh. init wires the
 * views and then asks for cafe info; only when that succeeds does the first page load, through the
 * adapter's reload. requestMore fetches pages one request at a time. Results come back through the
 * static handleResponse and handleError, which the separate listener classes call. Paging, the
 * first-load and end flags and the in-flight request are shared state: reload resets it, the
 * handlers advance it, and scrolling near the bottom asks for the next page.
 */
package com.naver.plug.ui.article.profile.articles2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.ApiErrorListener;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.articlelist.PostItemHolder;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesPresenter;

import app.strings.NativeStrings;

import java.util.ArrayList;

public class ProfileArticlesPresenterImpl implements ProfileArticlesPresenter {
    private ProfileArticlesFragmentView fragmentView;
    private ProfileArticlesAdapter adapter;
    /**
     * The page request in flight, or null. While it is set, requestMore returns at once, so at
     * most one page loads at a time; the two handlers and reload clear it.
     */
    private Request<MootResponses.MootBoardPostsResponse> request;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProfileTab.Type tabType;

    /**
     * Next-page parameters sent with each request. reload starts a fresh one, and each non-empty
     * response replaces it with the server's paging.
     */
    private Paging paging = new Paging();
    /**
     * Set to 1 by reload and to -1 once a response reports no next page; -1 stops the scroll
     * listener from asking for more.
     */
    private int pageIndex = 1;
    /**
     * Figure shown in the header. requestMore copies it from the tracker's counter for the tab,
     * not from the response.
     */
    private int totalCount = 0;
    /**
     * True until a non-empty page arrives; while it is true, each response first clears the
     * adapter.
     */
    private boolean firstLoad = true;
    private boolean endReached = false;
    private String cafeType;
    private View headerView;

    /**
     * End position of the visible range when the scroll check last ran, so repeated onScroll calls
     * at the same end trigger at most one load check.
     */
    private int lastScrollEnd;

    static {
        NativeStrings.a(ProfileArticlesPresenterImpl.class, 1382);
    }

    private ProfileArticlesPresenterImpl(final ProfileArticlesFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    /**
     * init must run before refresh or any request, since it creates the adapter, header and swipe
     * layout those paths use.
     */
    public static ProfileArticlesPresenter create(final ProfileArticlesFragmentView view) {
        return new ProfileArticlesPresenterImpl(view);
    }

    @Override
    public void init() {

        // The tab type must be read before the adapter is built below, because the adapter copies
        // it in a field initializer. With no arguments it stays null.
        if (fragmentView.getArguments() != null) {
            tabType = (ProfileTab.Type) fragmentView.getArguments().getSerializable(NativeStrings.a(17392));
        }

        swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        swipeRefreshLayout.setOnRefreshListener(ProfileArticlesRefreshListener.create(this));
        swipeRefreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(48), DisplayUtils.dpToPx(112));

        // Inflated against the list for layout params but not attached. The header is added before
        // the adapter is set, because older ListView versions reject headers added afterwards.
        headerView = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.item_profile_articles_header, fragmentView.getListView(), false);
        fragmentView.getListView().addHeaderView(headerView);

        adapter = new ProfileArticlesAdapter(fragmentView.getContext());
        fragmentView.setListAdapter(adapter);

        fragmentView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == android.R.id.list) {
                    // Positions include the header row. Example: first 25, 6 visible and 31 in
                    // total gives an end of 31, equal to the total, so the last row is in view.
                    int scrollEndPosition = firstVisibleItem + visibleItemCount;
                    if (scrollEndPosition == totalItemCount && lastScrollEnd != scrollEndPosition) {
                        lastScrollEnd = scrollEndPosition;

                        // Load the next page once the end of a long enough list is reached.
                        if (totalItemCount >= 30 && !endReached) {
                            // Below 30 rows, counting the header, scrolling never requests more.
                            // With the last row in view, the last visible position is end minus
                            // one: in the example, 30 + 15 > 31 and 31 < 46. So both 15-row
                            // margins hold, and endReached and pageIndex are what decide.
                            if (view.getLastVisiblePosition() + 15 > totalItemCount
                                    && pageIndex != -1) {
                                if (totalItemCount < scrollEndPosition + 15) {
                                    requestMore();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        fragmentView.findViewById(R.id.back).setOnClickListener(BackClickListener.getInstance());

        // The first page load waits for cafe info, because only this success callback calls
        // reload.
        ApiRequests.requestCafeInfo(fragmentView.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response data) {
                if (data instanceof Responses.CafeInfoResponse) {
                    cafeType = ((Responses.CafeInfoResponse) data).cafeType;
                }
                // For one cafe type the header is hidden but kept at 48 dp, so the list starts
                // below the same top space. A null or any other type shows it.
                if (NativeStrings.a(9222).equals(cafeType)) {
                    headerView.setVisibility(View.INVISIBLE);
                    headerView.getLayoutParams().height = DisplayUtils.dpToPx(48);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                // Keeps existing rows, shows the loading overlay, resets paging and requests page
                // one.
                adapter.reload(false, true);
            }
        });

    }

    /**
     * Swipe-refresh path. It clears the list's checked state, then reloads without the loading
     * overlay; the swipe spinner is stopped by handleResponse or handleError.
     */
    public static void resetAndRefresh(ProfileArticlesPresenterImpl presenter) {
        presenter.fragmentView.getListView().clearChoices();
        presenter.refresh();
    }

    /**
     * The clicked view is ignored; navigation goes back through the tab navigator.
     */
    public static void onBackClicked(View view) {
        TabNavigator.goBack();
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.reload(true, false);
        }
    }

    @Override
    public void onItemClick(final ListView parent, final View view, final int position, final long id) {
        // getItemAtPosition accounts for the header row, and only Post rows open an article, so
        // clicks on the header and marker rows are ignored. The post number is narrowed to int.
        if (parent.getItemAtPosition(position) instanceof Post) {
            TabNavigator.showArticle((int) ((Post) parent.getItemAtPosition(position)).getPostNo());
        }
    }

    /**
     * Builds the request for the next page of the current tab and stores it in request; the
     * response or error handler later clears it.
     */
    private void requestMore() {
        if (request != null) {
            return;
        }
        // A paging object with no next-page parameters is prepared for its first request before
        // the parameters are read below.
        if (paging.getNextPageParams() == null) {
            paging.initNext();
        }

        if (adapter != null && adapter.getCount() > 3) {
            adapter.getItem(adapter.getCount() - 1);
        }

        String url;

        // The tracker's member id, as text, forms part of each tab's path together with the cafe
        // id.
        String memberKey = String.valueOf(AnalyticsTracker.getInstance().getMemberId());

        // Each of the three tab types picks its own path ending and header count. A null or other
        // type uses one fixed URL and leaves totalCount unchanged.
        if (tabType == ProfileTab.Type.WRITE) {
            url = NativeStrings.a(17385) + memberKey + NativeStrings.a(17384) + NativeStrings.a(17383) + GlinkSdk.getCafeId() + NativeStrings.a(17386);
            totalCount = AnalyticsTracker.getInstance().getWrittenArticleCount();
        } else if (tabType == ProfileTab.Type.LIKE) {
            // Only the liked tab adds extra parameters to paging.
            paging.putCustomParams(true, NativeStrings.a(17387), NativeStrings.a(17388));
            url = NativeStrings.a(17385) + memberKey + NativeStrings.a(17384) + NativeStrings.a(17383) + GlinkSdk.getCafeId() + NativeStrings.a(17389);
            totalCount = AnalyticsTracker.getInstance().getLikedArticleCount();
        } else if (tabType == ProfileTab.Type.COMMENT) {
            url = NativeStrings.a(17385) + memberKey + NativeStrings.a(17384) + NativeStrings.a(17383) + GlinkSdk.getCafeId() + NativeStrings.a(17390);
            totalCount = AnalyticsTracker.getInstance().getCommentedArticleCount();
        } else {
            url = NativeStrings.a(17391);
        }

        ApiErrorListener errorListener = ProfileArticlesErrorListener.create(this);
        com.android.volley.Response.Listener<MootResponses.MootBoardPostsResponse> listener = ProfileArticlesResponseListener.create(this);
        // Both listeners hold this presenter. The returned request is kept so that later calls
        // wait and reload can cancel it.
        request = MootProfileRequests.requestBoardPosts(url, paging.getNextPageParams(), listener, errorListener);
    }

    /**
     * Applies one delivered page. request is cleared first so that later scrolling may fetch
     * again, and on a first load the adapter is cleared before new posts are added.
     */
    public static void handleResponse(ProfileArticlesPresenterImpl presenter, MootResponses.MootBoardPostsResponse data) {
        presenter.request = null;
        // A missing next-page cursor marks the end even before the item check below.
        if (data.paging.getNextPageParams() == null) {
            presenter.endReached = true;
        }

        // On a first load this wipes every row, both posts and any marker, so a reload or refresh
        // replaces what was shown.
        if (presenter.firstLoad)
        {
            presenter.adapter.clear();
        }

        AnalyticsTracker.getInstance().log(presenter.getClass().getSimpleName() + NativeStrings.a(17381) + presenter.endReached);
        AnalyticsTracker.getInstance().log(presenter.getClass().getSimpleName() + NativeStrings.a(17382) + presenter.firstLoad);

        // Null or empty data leaves paging and firstLoad untouched.
        if (data.data != null && data.data.size() != 0) {
            presenter.adapter.addAll(data.data);

            presenter.paging = data.paging;
            presenter.firstLoad = false;
            // Example: a page whose paging has no next page sets endReached and pageIndex to -1,
            // so scrolling stops requesting.
            presenter.endReached = !data.paging.hasNextPage();

            if (!data.paging.hasNextPage()) {
                presenter.pageIndex = -1;
                presenter.endReached = true;
            }
            // Drops any marker row once real posts exist.
            presenter.adapter.removeLoadingFooter();
        } else {
            // An empty first page with no next page adds one marker row, which the adapter draws
            // as the tab's no-articles message.
            if (presenter.firstLoad && presenter.endReached) {
                presenter.adapter.addLoadingFooter();
            }
        }
        // The header count, the fragment callback and both loading indicators are updated for
        // empty and non-empty pages alike.
        presenter.updateCount();
        presenter.fragmentView.onArticlesLoaded();
        TabNavigator.hideLoading();
        presenter.swipeRefreshLayout.setRefreshing(false);
    }

    public static void handleError(ProfileArticlesPresenterImpl presenter, PlugError error) {
        // Clears the pending request so the next scroll or reload can try again; list content,
        // paging and flags stay as they were.
        presenter.request = null;
        TabNavigator.hideLoading();
        presenter.swipeRefreshLayout.setRefreshing(false);
    }


    private void updateCount() {
        // Uses the count from the last requestMore call; the string resource is a format that
        // takes that integer.
        TextView textView = (TextView) headerView.findViewById(R.id.profile_articles_count);
        textView.setText(String.format(fragmentView.getStringResource(R.string.article_count_message), totalCount));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds mixed rows: Post objects for articles and the Integer 1 as a marker row. Every
     * non-Post row is drawn as the empty-message view.
     */
    private class ProfileArticlesAdapter extends ArrayAdapter<Object> {
        /**
         * Copied from the presenter when the adapter is built, so later changes to the presenter's
         * field do not reach it.
         */
        private ProfileTab.Type tabType = ProfileArticlesPresenterImpl.this.tabType;

        static {
            NativeStrings.a(ProfileArticlesAdapter.class, 1430);
        }

        public ProfileArticlesAdapter(Context context) {
            super(context, 0, new ArrayList<Object>());
            // An unset or other tab falls back to WRITE here. This only picks the empty message;
            // requests still use the presenter's own tab value.
            if (!ProfileTab.Type.WRITE.equals(tabType)
                    && !ProfileTab.Type.COMMENT.equals(tabType)
                    && !ProfileTab.Type.LIKE.equals(tabType)) {
                tabType = ProfileTab.Type.WRITE;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Posts map to type 0 and every other item, such as the marker, to type 1, so recycled
            // views never mix article and message layouts.
            Object object = getItem(position);
            if (object instanceof Post) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            int type = getItemViewType(position);
            View v;

            switch (type) {
                case 0:
                    v = getArticleView(position, convertView, parent);
                    break;
                case 1:
                    v = getEmptyView(convertView, parent);
                    break;
                case 2:
                    if (convertView == null) {
                        v = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_pending_message, parent, false);
                    } else {
                        v = convertView;
                    }
                    break;
                case 3:
                    v = getDeletedView(convertView, parent);
                    break;
                default:
                    throw new IllegalStateException(NativeStrings.a(8315));
            }
            return v;
        }

        /**
         * Top padding is set only when inflating: a portrait list 800 px high gives 200 px, and
         * 100 px in landscape. A reused view keeps its padding, but its text is reset for the tab.
         */
        private View getEmptyView(View convertView, ViewGroup parent) {
            View view;

            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_articles_empty, parent, false);
                if (GlinkSdk.isLandscape()) {
                    view.setPadding(0, (parent.getHeight() / 8), 0, 0);
                }else{
                    view.setPadding(0, (parent.getHeight() / 4), 0, 0);
                }
                view.invalidate();
            }

            TextView textView = (TextView) view.findViewById(R.id.tv_no_article_error);
            switch (getTabType()) {
                case WRITE:
                    textView.setText(fragmentView.getStringResource(R.string.error_no_article_wirte));
                    break;
                case COMMENT:
                    textView.setText(fragmentView.getStringResource(R.string.error_no_article_comment));
                    break;
                case LIKE:
                    textView.setText(fragmentView.getStringResource(R.string.error_no_article_like));
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Reuses the row view and the PostItemHolder kept in its tag, so each bind only updates
         * content.
         */
        private View getArticleView(final int position, View view, final ViewGroup parent) {
            Post post = (Post) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article_moot, parent, false);
            }

            PostItemHolder holder = (PostItemHolder) view.getTag();
            if (holder == null) {
                holder = new PostItemHolder(view);
                view.setTag(holder);
            }

            holder.bindPost(getContext(), post, null);
            return view;
        }

        private View getDeletedView(final View view, final ViewGroup parent) {
            return view == null ? LayoutInflater.from(getContext()).inflate(R.layout.item_articles_deleted_article, parent, false) : view;
        }

        public ProfileTab.Type getTabType() {
            return tabType;
        }

        /**
         * Shared reset path for the first load and refresh. The in-flight request is cancelled and
         * cleared before requestMore, which would otherwise return early while it is pending.
         */
        public void reload(boolean refresh, boolean goTop) {
            if (refresh) {
                // Keeps non-post rows; the first-load clear in handleResponse removes them when
                // the page arrives.
                removeArticles();
            }
            pageIndex = 1;
            firstLoad = true;
            endReached = false;
            paging = new Paging();
            if (request != null) {
                request.cancel();
                request = null;
            }
            if (goTop) {
                TabNavigator.showLoading();
            }
            requestMore();
        }

        /**
         * Adds the marker row, which renders as the tab's empty message because every non-Post row
         * uses type 1.
         */
        public void addLoadingFooter() {
            add(1);
        }

        public void removeArticles() {
            // Walks backwards so that removing an item never shifts one not yet visited.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Post) {
                    remove(getItem(i));
                }
            }
        }

        public void removeLoadingFooter() {
            Integer n = 1;
            // Also walks backwards, removing each marker row with value 1.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Integer && getItem(i) == n) {
                    remove(n);
                }
            }
        }
    }
}
