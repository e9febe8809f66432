/*
 * Feeds a ListView with one mixed row list: NoticeItem and ArticleItem wrappers around articles,
 * plus plain String message rows, told apart in getItemViewType. loadPage fetches a page with the
 * menu request, or with the search request when a query is set. The first page replaces the rows
 * and later pages append; later pages are triggered by the scroll listener that setListView
 * installs. Only one request runs at a time: a new load cancels the old one, and the request field
 * doubles as the busy flag. onArticleSelected receives events only while the adapter is registered
 * on the bus.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.article.event.ArticleSelectedEvent;
import com.naver.plug.cafe.ui.articles.item.ArticleItemHolder;
import com.naver.plug.cafe.ui.articles.item.NoticeItemHolder;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an article list: pinned notices (not closed) above the articles of a menu, or the
 * articles found by a search (the query highlighted in their titles), loaded page by page from the
 * server as the list scrolls to its end. A server error shown in the list
 * is one message row. It also holds the kinds that the lounge lists share (scroll type, next-page event).
 */
public class ArticlesAdapter extends BaseAdapter {
    /**
     * The number of rows asked for per page, by both the menu request and the search request.
     */
    private static final int PER_PAGE = 20;
    /**
     * These view type ids must stay within 0..2, the count that getViewTypeCount returns.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_NOTICE = 1;
    private static final int TYPE_MESSAGE = 2;

    /** How a list was scrolled to its menu. */
    public enum ScrollType { NONE, RESTORE, TOP }

    /** Posted when a list asks for its next page. */
    public static class LoadNextPageEvent {
    }

    /**
     * The base of both article kinds of row; getView reads the article from it.
     */
    public static class Item {
        public final Article article;

        Item(Article article) {
            this.article = article;
        }
    }

    /** An article row. */
    public static class ArticleItem extends Item {
        ArticleItem(Article article) {
            super(article);
        }
    }

    /** A pinned notice row. */
    public static class NoticeItem extends Item {
        NoticeItem(Article article) {
            super(article);
        }
    }

    /** Posted when the first page of a menu is shown. */
    public static class MenuEvent {
        public final int menuId;

        MenuEvent(int menuId) {
            this.menuId = menuId;
        }
    }

    /**
     * Called from onFinally for every page, whether it succeeded or failed.
     */
    public interface FetchListener {
        void onFetched(int page, Responses.ArticleList response, PlugError error);
    }

    /**
     * Also called for every page, with the response cast to MenuResponse.
     */
    public interface LoadListener {
        void onLoadResult(int page, Responses.MenuResponse response, PlugError error);
    }

    /**
     * Also called for every page, with the response cast to SearchResponse.
     */
    public interface OnLoadListener {
        void onLoad(int page, Responses.SearchResponse response, PlugError error);
    }

    /** Order of the search results: newest first, or best match (most of the query's words) first. */
    public enum SORT_BY { NEWEST, ACC }

    private final Context context;
    /**
     * Holds NoticeItem, ArticleItem and String entries; a String entry is a message row.
     */
    private final List<Object> rows = new ArrayList<>();
    private FetchListener fetchListener;
    private LoadListener loadListener;
    private OnLoadListener onLoadListener;
    /**
     * An outside listener that the adapter forwards to, because setListView takes the list's only
     * scroll listener slot.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * The request in flight, or null. While it is non-null, no next-page load starts.
     */
    private Request<? extends Responses.ArticleList> request;
    /**
     * Used for next pages and for MenuEvent; loadArticles and search set it.
     */
    private int menuId;
    /**
     * null selects the menu request. A non-null value selects search and is passed to the article
     * rows for highlighting.
     */
    private String query;
    /**
     * Read only when query is set; its enum name is what the server receives.
     */
    private SORT_BY sortBy;
    /**
     * The last page that loaded without an error; the next load asks for page + 1.
     */
    private int page;
    /**
     * Taken from the last good response. It is false before any page has loaded and after clear.
     */
    private boolean hasNext;

    public ArticlesAdapter(Context context) {
        this.context = context;
    }

    public void setFetchListener(FetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Shows the rows in the list; its scrolling to the end loads the next page. */
    public void setListView(ListView listView) {
        listView.setAdapter(this);
        // This replaces any scroll listener already on the list, so outside listeners must go
        // through setOnScrollListener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Loads only at the bottom. With 20 rows, 15 first visible and 5 visible, 15 + 5
                // >= 20 triggers page + 1. The request check keeps repeated onScroll calls during
                // a load from starting the same page again.
                if (hasNext && request == null && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(page + 1, false);
                }
            }
        });
    }

    /** Loads the first page of the menu (0: all menus); with showProgress the tab shows its spinner. */
    public void loadArticles(int menuId, boolean showProgress) {
        this.menuId = menuId;
        // Clearing the query switches loadPage back to the menu request.
        this.query = null;
        // Page 1, so that success replaces the rows instead of appending.
        loadPage(1, showProgress);
    }

    /** Empties the list before a search. */
    public void prepare() {
        // Also drops hasNext, so scrolling the empty list starts no load before the search
        // answers.
        clear();
    }

    /** Loads the first page of the articles of the menu whose title holds the query. */
    public void search(Menu menu, String query, SORT_BY sortBy) {
        this.menuId = menu.getMenuId();
        this.query = query;
        this.sortBy = sortBy;
        // A search always shows the spinner.
        loadPage(1, true);
    }

    private void loadPage(final int page, final boolean showProgress) {
        // Cancels the older load so its answer cannot mix into the new rows.
        if (request != null) {
            request.cancel();
        }
        if (showProgress) {
            TabNavigator.showLoading();
        }
        // The query decides which endpoint serves the page.
        final Request<? extends Responses.ArticleList> pageRequest = query == null
                ? ApiRequests.articlesRequest(menuId, page, PER_PAGE)
                : ApiRequests.searchRequest(menuId, query, sortBy.name(), page, PER_PAGE);
        request = pageRequest;
        pageRequest.execute(context, new RequestListener<Responses.ArticleList>() {
            @Override
            public void onSuccess(Responses.ArticleList response) {
                // The rows are cleared on page 1 before the error check, so a first page whose
                // response carries an error leaves the list empty.
                if (page == 1) {
                    rows.clear();
                }
                // A response with an error changes neither page nor hasNext, so the next scroll to
                // the end asks for the same page again.
                if (response.getError() == null) {
                    ArticlesAdapter.this.page = page;
                    hasNext = response.hasNext;
                    addRows(page, response);
                }
                notifyDataSetChanged();
                // MenuEvent is posted for page 1 even when the response carries an error.
                if (page == 1) {
                    EventBusHelper.post(new MenuEvent(menuId));
                }
            }

            @Override
            public void onFinally(Responses.ArticleList response, PlugError error) {
                // Cleared only if it is still this request, so an older request that finishes late
                // leaves a newer one in place.
                if (request == pageRequest) {
                    request = null;
                }
                // Only the load that showed the spinner hides it; next-page loads run with
                // showProgress false and never touch it.
                if (showProgress) {
                    TabNavigator.hideLoading();
                }
                // All the listeners that are set get called on every outcome.
                if (fetchListener != null) {
                    fetchListener.onFetched(page, response, error);
                }
                if (loadListener != null) {
                    loadListener.onLoadResult(page, (Responses.MenuResponse) response, error);
                }
                if (onLoadListener != null) {
                    onLoadListener.onLoad(page, (Responses.SearchResponse) response, error);
                }
            }
        });
    }

    private void addRows(int page, Responses.ArticleList response) {
        // Notices come only with page 1, and those closed according to AppPrefs are skipped.
        if (page == 1 && response.notices != null) {
            for (Article notice : response.notices) {
                if (!AppPrefs.isNoticeClosed(context, notice.articleId)) {
                    rows.add(new NoticeItem(notice));
                }
            }
        }
        // A null article list adds nothing, so such a page leaves just the notices, or nothing at
        // all.
        if (response.articles != null) {
            for (Article article : response.articles) {
                rows.add(new ArticleItem(article));
            }
        }
    }

    /** A closed notice leaves the list. */
    @Subscribe
    public void onArticleSelected(ArticleSelectedEvent event) {
        // Only the first notice row with that id is removed; article rows with the same id stay.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof NoticeItem && ((NoticeItem) rows.get(i)).article.articleId == event.postNo) {
                rows.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** The message as the list's only row. */
    public void showErrorMessage(String message) {
        // Replaces every row; page and hasNext are left as they were.
        rows.clear();
        rows.add(message);
        notifyDataSetChanged();
    }

    public void clear() {
        rows.clear();
        // Blocks next-page loads until a new first page sets hasNext again.
        hasNext = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // NoticeItem is tested first because it is also an Item; anything that is not an Item is a
        // String message.
        return row instanceof NoticeItem ? TYPE_NOTICE : row instanceof Item ? TYPE_ARTICLE : TYPE_MESSAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_NOTICE:
                // A recycled view always comes from the same view type, so its tag holds the
                // matching holder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_articles_notice, parent, false);
                    convertView.setTag(new NoticeItemHolder(convertView));
                }
                ((NoticeItemHolder) convertView.getTag()).bind(context, ((Item) rows.get(position)).article);
                return convertView;
            case TYPE_ARTICLE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_articles_article, parent, false);
                    convertView.setTag(new ArticleItemHolder(convertView));
                }
                ((ArticleItemHolder) convertView.getTag()).bind(context, ((Item) rows.get(position)).article, query, null);
                return convertView;
            default:
                // Message views carry no holder; the text view is looked up on each bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_articles_message, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.message)).setText((String) rows.get(position));
                return convertView;
        }
    }
}
