/*
 * Runs an article search screen: a header with the menu name, the query field, search, clear and
 * sort controls sits above a list that shows either saved recent searches or article results. init
 * inflates the header, attaches listeners once through bindResult(null, true), then lists the
 * history. Typing flows through setQuery, which stores the query and rebinds. search() swaps in
 * the articles adapter, whose load listener stores each result and rebinds. Binding is applied to
 * both the header and the list's empty view, so whichever one is on screen shows the same state.
 */
package com.naver.plug.ui.search.articles;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.SpannableBuilder;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.InputLengthFilter;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.SimpleTextWatcher;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchPresenter;
import com.squareup.otto.Subscribe;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Built only through create, which takes the menu from the view. init must run before onStart and
 * the other callbacks, since they use headerView and both adapters.
 */
public class ArticlesSearchPresenter implements SearchPresenter {

    private SearchArticlesFragmentView view;

    private Menu menu;
    /**
     * Current search text, mirrored into both query fields by bindView; null until the first text
     * change or search.
     */
    private String query;
    /**
     * NEWEST after init; the sort dialog can switch it to ACC, and the choice carries over to
     * later searches.
     */
    private ArticlesAdapter.SORT_BY sortBy;
    /**
     * Last non-null result delivered by the articles adapter; search() clears it before each new
     * request.
     */
    private Responses.SearchResponse searchResult;
    private ArticlesAdapter articlesAdapter;
    private HistoryAdapter historyAdapter;

    /**
     * List header; its query field is the one getQueryEditText returns while the history has
     * entries.
     */
    private View headerView;

    private ArticlesSearchPresenter(SearchArticlesFragmentView view, Menu menu) {
        this.view = view;
        this.menu = menu;
    }

    public static SearchPresenter create(SearchArticlesFragmentView view) {
        return new ArticlesSearchPresenter(view, view.getMenu());
    }

    @Override
    public void init() {
        // Inflated with attachToRoot false because addHeaderView attaches it to the list.
        headerView = LayoutInflater.from(view.getContext()).inflate(
                R.layout.item_articles_search_header, view.getListView(), false);
        view.getListView().addHeaderView(headerView);

        // This is the only bind that adds listeners; later binds pass false, because the text
        // watcher is additive and would otherwise fire once per extra registration. historyAdapter
        // is still null here, so isHistoryVisible is false and the show-history button starts
        // visible.
        bindResult(null, true);

        historyAdapter = new HistoryAdapter(view.getContext());

        articlesAdapter = new ArticlesAdapter(view.getContext());
        // Runs per load; only a non-null result is stored and rebound, and only then is the empty
        // layout shown. An error shows its message as the list's row.
        articlesAdapter.setOnLoadListener((position, result, error) -> {
            if (result != null) {
                this.searchResult = result;
                bindResult(result, false);
                articlesAdapter.notifyDataSetChanged();

                view.getEmptyContentsLayout().setVisibility(View.VISIBLE);
            } else if (error != null) {
                articlesAdapter.showErrorMessage(error.errorMessage);
            }
        });
        articlesAdapter.prepare();

        // Non-forced, so the history becomes the list's adapter without requesting focus or
        // raising the keyboard.
        showHistory(false);
        // sortBy is read by the click lambdas when they run, so setting it after they were
        // attached is enough for the first search.
        sortBy = ArticlesAdapter.SORT_BY.NEWEST;

        // Rebinds once more after 300 ms, using whatever result has been stored by then.
        new Handler().postDelayed(() -> bindResult(this.searchResult, false), 300);
    }

    @Override
    public void onStart() {
        // The articles adapter receives bus events only between onStart and onStop; the two calls
        // must stay paired.
        EventBusHelper.register(articlesAdapter);
        refresh();
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(articlesAdapter);
    }

    @Override
    public void refresh() {
        // On success the error view is cleared and a missing menu name is fetched; on failure the
        // view shows the error.
        ApiRequests.requestRefresh(view.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                view.hideError();
                loadMenuName();
            }

            @Override
            public void onFailure(PlugError e) {
                view.showError(e);
            }
        });
    }

    @Override
    public void onListItemClick(ListView listView, int position) {
        // Only article rows open an article; getItemAtPosition counts the header, so the position
        // is used as the list reports it.
        if (listView.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
            ArticlesAdapter.ArticleItem item = (ArticlesAdapter.ArticleItem) listView.getItemAtPosition(position);
            TabNavigator.showArticle(item.article.articleId);
        }
    }

    @Override
    public EditText getQueryEditText() {
        // With no history rows the list shows its empty view, which holds its own copy of the
        // query field; otherwise the header's copy is used. The choice depends on history count
        // alone, even while articles are listed.
        if (historyAdapter.getCount() == 0) {
            return (EditText) view.getListView().getEmptyView().findViewById(R.id.query_string);
        } else {
            return (EditText) headerView.findViewById(R.id.query_string);
        }
    }

    @Subscribe
    public void onShowKeyboard(GlinkSdk.KeyboardEvent event) {
        view.hideKeyboard(getQueryEditText());
    }

    private void loadMenuName() {
        // Fetches only when a menu exists and its name is empty.
        if (menu == null) {
            return;
        }

        String menuName = menu.getMenuName();
        if (!TextUtils.isEmpty(menuName)) {
            return;
        }

        ApiRequests.menusRequest.execute(view.getContext(), new RequestListener<Responses.MenusResponse>() {
            @Override
            public void onSuccess(Responses.MenusResponse result) {
                // The menus response's allPosts label becomes the name; only the header is updated
                // here, and the empty view picks it up on its next bindResult.
                menu.setMenuName(result.metadata.allPosts);
                if (headerView != null) {
                    TextView menuNameView = (TextView) headerView.findViewById(R.id.menu_name);
                    menuNameView.setText(menu.getMenuName());
                }
            }
        });
    }

    private void search(String query, ArticlesAdapter.SORT_BY sortBy) {
        // A blank query does nothing. Without a network an alert is shown and no state changes.
        if (CountFormatter.isBlank(query)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            AlertDialogFragmentView.newInstance(view.getContext(), view.getString(R.string.internet_not_connected_error)).show();
            return;
        }

        JackpotLogger.log(JackpotEvent.CLICK.SEARCH, query);
        view.hideKeyboard(getQueryEditText());
        // setQuery rebinds before searchResult is cleared, so the next stored result is the one
        // this request delivers.
        setQuery(query);
        ArticlesSearchPresenter.this.searchResult = null;
        // Swapping in the articles adapter makes isHistoryVisible false, which hides the
        // show-history button on the next bind.
        articlesAdapter.setListView(view.getListView());
        view.setListAdapter(articlesAdapter);
        articlesAdapter.search(menu, query, sortBy);
        // The no-results message is prepared but kept invisible; the load listener makes it
        // visible once a result arrives, so it does not appear while loading.
        view.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.no_search_results);
        view.getEmptyContentsLayout().setVisibility(View.INVISIBLE);

        // The query is added to history only after the request has been issued.
        AppPrefs.addSearchHistory(view.getContext(), query);
    }

    private void setQuery(String query) {
        // The equality check ends the loop between bindView and the text watcher: setText fires
        // onTextChanged, which calls setQuery with the same value and returns here.
        if (TextUtils.equals(this.query, query)) {
            return;
        }

        // The stored query is the input after a regex replacement, so it can differ from what was
        // typed; the rebind then writes that value back into the fields.
        this.query = query.replaceAll(NativeStrings.a(32687), NativeStrings.a(32688));
        bindResult(this.searchResult, false);
    }

    private boolean isHistoryVisible() {
        // True only while historyAdapter is the list's current adapter; false during init, before
        // it exists.
        return historyAdapter != null && historyAdapter.equals(view.getListAdapter());
    }

    private void showHistory(boolean force) {
        // Reloads the saved history and swaps adapters only when the history is not already shown,
        // so repeated taps do not reload it.
        if (!isHistoryVisible()) {
            historyAdapter.clear();
            historyAdapter.addAll(AppPrefs.getSearchHistories(view.getContext()));
            view.setListAdapter(historyAdapter);
            view.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int
                        visibleItemCount, int totalItemCount) {
                    // Hides the keyboard once the list scrolls past its first row while the query
                    // field has focus.
                    if (firstVisibleItem > 0 && getQueryEditText().isFocused()) {
                        view.hideKeyboard(getQueryEditText());
                    }
                }
            });

            // A null result hides the searched-count block, and the show-history button disappears
            // because history is now visible.
            bindResult(null, false);

            view.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.empty_recently_search_message);
            view.getEmptyContentsLayout().setVisibility(View.VISIBLE);
        }

        // On an explicit request, the field takes focus and the keyboard opens 300 ms later
        // through a post on the field.
        if (force) {
            EditText editText = getQueryEditText();
            editText.requestFocus();

            editText.postDelayed(() -> showKeyboard(editText), 300);
        }
    }

    private void showKeyboard(EditText editText) {
        // Any failure, including a failed service lookup or cast, is swallowed, and the keyboard
        // simply stays closed.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(NativeStrings.a(32686));
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception ignore) {
            // do nothing
        }
    }

    private void bindResult(Responses.SearchResponse result, boolean setListeners) {
        bindView(headerView, result, setListeners);
        bindView(view.getListView().getEmptyView(), result, setListeners);
    }

    private void bindView(View header, Responses.SearchResponse result, boolean setListeners) {
        TextView menuName = (TextView) header.findViewById(R.id.menu_name);
        EditText queryString = (EditText) header.findViewById(R.id.query_string);
        Button showHistories = (Button) header.findViewById(R.id.show_histories_button);
        // Hidden while the history is listed, since it would only show the same list again.
        showHistories.setVisibility(isHistoryVisible() ? View.GONE : View.VISIBLE);
        View queryStringDeletion = header.findViewById(R.id.query_string_deletion);
        View searchButton = header.findViewById(R.id.search);
        final TextView searchOrder = (TextView) header.findViewById(R.id.search_order);

        if (setListeners) {
            menuName.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    openMenuPicker();
                }
            });

            searchButton.setEnabled(!CountFormatter.isBlank(query));
            // The lambda reads query and sortBy when clicked, not the values at binding time.
            searchButton.setOnClickListener(v -> search(query, sortBy));

            queryStringDeletion.setOnClickListener(v -> onClearClick(v));

            // Input on this field passes through an InputLengthFilter built with 100.
            queryString.setFilters(new InputFilter[] { new InputLengthFilter(100) });
            queryString.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit updates the query. Redrawing history rows refreshes their
                    // highlighting against the new text.
                    setQuery(s.toString());
                    if (isHistoryVisible()) {
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Only the IME search action is consumed; other actions return false and keep their
            // default handling.
            queryString.setOnEditorActionListener((view, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(query, sortBy);
                    return true;
                } else {
                    return false;
                }
            });

            showHistories.setOnClickListener(v -> showHistory(true));
        }

        if (!TextUtils.equals(menuName.getText(), menu.getMenuName())) {
            menuName.setText(menu.getMenuName());
        }

        // Writes only when the text differs, then moves the cursor to the end so further typing
        // appends.
        if (!TextUtils.equals(query, queryString.getText())) {
            queryString.setText(query);
            queryString.setSelection(queryString.length());
        }

        // isBlank gates the search button, so a whitespace-only query cannot be submitted. The
        // clear button shows for any non-empty text.
        searchButton.setEnabled(!CountFormatter.isBlank(query));
        queryStringDeletion.setVisibility(TextUtils.isEmpty(query) ? View.INVISIBLE : View.VISIBLE);

        ViewGroup searchedInfoLayout = (ViewGroup) header.findViewById(R.id.searched_info_layout);
        // The count block appears only when articles are listed and the result has at least one
        // article. For example, a totalCount of 12 gives the formatted count in the theme color
        // followed by the result text in black2.
        if (isHistoryVisible() || (result == null) || result.articles.isEmpty()) {
            searchedInfoLayout.setVisibility(View.GONE);
        } else {
            searchedInfoLayout.setVisibility(View.VISIBLE);

            TextView searchedCount = (TextView) header.findViewById(R.id.searched_count);
            SpannableBuilder title = new SpannableBuilder();
            int color = GlinkSdk.getTheme().themeColor;
            title.append(view.getFormattedString(R.string.search_result_count,
                    result.metadata.totalCount), color);
            title.append(view.getString(R.string.search_result_text), ContextCompat.getColor(view.getContext(), R.color.black2));
            searchedCount.setText(title.build());
        }

        // Set on every bind; setOnClickListener replaces the previous listener, so none
        // accumulate. Each option updates the label and sortBy, then reruns the search; with a
        // blank query the search returns early, but the new order is kept.
        searchOrder.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                List<Pair<String, Runnable>> itemList = new ArrayList<Pair<String, Runnable>>();
                itemList.add(new Pair<String, Runnable>(view.getString(R.string.search_recent), new Runnable() {
                    @Override
                    public void run() {
                        searchOrder.setText(view.getString(R.string.search_recent));
                        sortBy = ArticlesAdapter.SORT_BY.NEWEST;
                        search(query, sortBy);
                    }
                }));
                itemList.add(new Pair<String, Runnable>(view.getString(R.string.search_correct), new Runnable() {
                    @Override
                    public void run() {
                        searchOrder.setText(view.getString(R.string.search_correct));
                        sortBy = ArticlesAdapter.SORT_BY.ACC;
                        search(query, sortBy);
                    }
                }));
                view.showSelectDialog(NativeStrings.a(52717), itemList);
            }
        });
    }

    private void onClearClick(View v) {
        // Passes a fixed string through setQuery, which stores it and rebinds both fields.
        setQuery(NativeStrings.a(32689));
    }

    private void openMenuPicker() {
        view.hideKeyboard(getQueryEditText());
        // The lambda's menu parameter shadows the field, hence this.menu. Picking the same id does
        // nothing; a new menu reruns a non-empty query, otherwise it rebinds with no result to
        // show the new name.
        MenuSelectDialog.show(view.getContext(), menu.getMenuId(), menu -> {
            if (this.menu.getMenuId() == menu.getMenuId()) {
                return;
            }

            this.menu = menu;
            if (!TextUtils.isEmpty(query)) {
                search(query, sortBy);
            } else {
                bindResult(null, false);
            }
        });
    }

    private CharSequence highlight(String text) {
        int color = GlinkSdk.getTheme().themeColor;
        // Passes the row text, the current query and the theme color to
        // ArticleButtonHelper.highlight.
        return ArticleButtonHelper.highlight(text, query, color);
    }

    /**
     * Inner adapter over the saved query strings. It calls the presenter's search, sortBy and
     * highlight. Resource id 0 is unused because getView inflates its own layout.
     */
    class HistoryAdapter extends ArrayAdapter<String> {
        public HistoryAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindHistoryItem(position, convertView, parent);
        }

        private View bindHistoryItem(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_articles_search_history, parent, false);
            }

            String history = getItem(position);
            TextView historyView = (TextView) convertView.findViewById(R.id.history);
            historyView.setText(highlight(history));
            // Listeners are reset on every bind, so a recycled row acts on the item it currently
            // shows.
            historyView.setOnClickListener(v -> onHistoryClick(history, v));
            convertView.findViewById(R.id.delete_history).setOnClickListener(
                    v -> onDeleteHistoryClick(history, v));
            applyTopPadding(position, convertView);
            return convertView;
        }

        private void onHistoryClick(String text, View view) {
            search(text, sortBy);
        }

        /**
         * Removes the entry from preferences and from the adapter. Removing the last one drops the
         * count to 0, so getQueryEditText switches to the empty view's field.
         */
        private void onDeleteHistoryClick(String text, View view) {
            ArticlesSearchPresenter.this.view.onHistoryDeleted();
            AppPrefs.removeSearchHistory(getContext(), text);
            remove(text);
        }

        private void applyTopPadding(int position, View convertView) {
            // Only the first row gets 5 dp of top padding; the others are set back to 0
            // explicitly, because recycled rows keep their old padding.
            int topPadding = (position == 0 ? DisplayUtils.dpToPx(5.0F) : 0);
            convertView.setPadding(
                    convertView.getPaddingLeft(), topPadding,
                    convertView.getPaddingRight(), convertView.getPaddingBottom());
        }
    }
}
