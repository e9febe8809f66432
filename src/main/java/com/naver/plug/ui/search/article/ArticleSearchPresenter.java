/*
 * Drives an article search screen by filling one list view either with saved search history or
 * with board posts for the current query, swapping the list's adapter between the two. The same
 * search bar appears twice, as the list header and inside the list's empty view, and updateViews
 * binds both from the shared query, menu and last posts response so they stay in step. initView
 * must run first because it creates the adapters and wires the bar listeners. After that, onResume
 * and onPause register and unregister the posts adapter on the event bus. Typing flows through
 * setQuery into applyQuery, and search switches to the posts adapter and records the query in
 * history.
 */
package com.naver.plug.ui.search.article;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.CountFormatter;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.InputLengthFilter;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.SimpleTextWatcher;
import com.naver.plug.cafe.util.SpannableBuilder;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardDialogs;
import com.naver.plug.moot.ui.board.MootBoardPostsAdapter;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchPresenter;

import app.strings.NativeStrings;

import java.util.ArrayList;

public class ArticleSearchPresenter implements SearchPresenter {

    public static final String HISTORY_KEY = null;
    public static final int PAGE_SIZE = 0;

    public static final int POST_LIST_TYPE = 0;
    public static final int DEFAULT_SORT = 0;
    public static final int MODE_CORRECT = 0;

    public static final String TAG_KEY = null;

    public static final int MODE_RECENT = 0;

    static {
        NativeStrings.register(ArticleSearchPresenter.class, 706);
    }

    /**
     * The screen this presenter drives; every view lookup, adapter swap, dialog and keyboard call
     * goes through it.
     */
    private SearchArticlesFragmentView fragmentView;

    private HistoryAdapter historyAdapter;
    private MootBoardPostsAdapter postListAdapter;

    /**
     * Last posts response delivered by the adapter callback; search resets it to null so a new
     * query starts without the old result count.
     */
    private MootResponses.MootBoardPostsResponse postsResponse;

    /**
     * Query shared by both search bars; applyQuery stores the typed text after a string-table
     * regex replacement, and it is null until the first text arrives.
     */
    private String query;
    private Menu menu;

    /**
     * End position last handled by the history scroll listener, starting at 0, so each end-of-list
     * arrival is handled once.
     */
    private int scrollEnd;

    private View headerView;

    private ArticleSearchPresenter(SearchArticlesFragmentView fragmentView, Menu menu) {
        this.fragmentView = fragmentView;
        this.menu = menu;
    }

    /**
     * The presenter keeps the fragment's Menu object for its whole life, and board selection later
     * renames that same object in place.
     */
    public static SearchPresenter create(SearchArticlesFragmentView fragmentView) {
        return new ArticleSearchPresenter(fragmentView, fragmentView.getMenu());
    }

    @Override
    public void initView() {
        // The header is inflated with attachToRoot false because addHeaderView does the attaching;
        // it is added before showHistory sets any adapter, which older ListView versions required.
        headerView = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.item_articles_search_header, fragmentView.getListView(), false);
        fragmentView.getListView().addHeaderView(headerView);

        // The initView pass wires listeners on both bars. historyAdapter is still null here, so
        // isShowingHistory is false and the history button starts visible.
        updateViews(null, true);

        historyAdapter = new ArticleSearchPresenter.HistoryAdapter(fragmentView.getContext());
        postListAdapter = new MootBoardPostsAdapter(fragmentView.getContext());
        // A null response is ignored. A real one is stored, the result count is rebound, and the
        // empty layout that search hid while loading is revealed.
        postListAdapter.setCallback((boardPostsResponse, plugError) -> {
            if (boardPostsResponse != null) {
                postsResponse = boardPostsResponse;
                updateViews(postsResponse, false);
                postListAdapter.notifyDataSetChanged();

                fragmentView.getEmptyContentsLayout().setVisibility(View.VISIBLE);
            }
        });

        // The history adapter is not current yet, so this loads saved histories and installs that
        // adapter without focusing the field.
        showHistory(false);
    }

    @Override
    public void onResume() {
        // Registration is paired with the unregister in onPause so the posts adapter only receives
        // events while the screen is resumed.
        EventBusHelper.register(postListAdapter);

        refresh();
    }

    @Override
    public void onPause() {
        EventBusHelper.unregister(postListAdapter);
    }

    @Override
    public void refresh() {
        // Content is shown only once community info loads; on success the menu name is filled in
        // if missing, and on failure the fragment shows the error.
        ApiRequests.requestCommunityInfo(GlinkSdk.getCommunityNo(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                fragmentView.showContent();

                fetchMenuName();
            }

            @Override
            public void onFailure(PlugError error) {
                fragmentView.showError(error);
            }
        });
    }

    @Override
    public void onItemClick(ListView l, int position) {
        // Positions come from the list itself, so header rows and any non-post items fail the
        // instanceof check and are ignored.
        if (l.getItemAtPosition(position) instanceof MootBoardPostsAdapter.ListItem) {
            TabNavigator.showArticle((int) ((MootBoardPostsAdapter.ListItem) l.getItemAtPosition(position)).post.getPostNo());
        }
    }

    @Override
    public EditText getQueryField() {
        // With no histories the history list is empty and the list shows its empty view, so the
        // visible field is the empty view's copy; otherwise it is the header's.
        if (historyAdapter.getCount() == 0) {
            return (EditText) fragmentView.getListView().getEmptyView().findViewById(R.id.query_string);
        }

        return (EditText) headerView.findViewById(R.id.query_string);
    }

    private boolean isShowingHistory() {
        // This is an instance check against the list's current adapter, and it is false before
        // initView has created the history adapter.
        return historyAdapter != null && historyAdapter.equals(fragmentView.getListAdapter());
    }

    /**
     * Nothing is done when there is no menu or it already has a name. Otherwise the name is set
     * from a string-table entry once community info loads, and failures are ignored.
     */
    private void fetchMenuName() {
        if (menu == null) {
            return;
        }

        if (!TextUtils.isEmpty(menu.getMenuName())) {
            return;
        }

        ApiRequests.requestCommunityInfo(GlinkSdk.getCommunityNo(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                getMenu().setMenuName(NativeStrings.get(15063));
            }

            @Override
            public void onFailure(PlugError error) {
            }
        });
    }

    /**
     * Blank queries are dropped, and an offline device gets an alert instead of a request. The
     * keyboard is hidden before the adapter swap because getQueryField picks the field from the
     * history count.
     */
    private void search(String query) {
        if (CountFormatter.isBlank(query)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(fragmentView.getContext())) {
            AlertDialogFragmentView.alert(fragmentView.getContext(), fragmentView.getString(R.string.internet_not_connected_error)).show();
            return;
        }

        JackpotLogger.log(JackpotEvent.CLICK.SEARCH, query);

        fragmentView.hideKeyboard(getQueryField());
        applyQuery(query);

        postsResponse = null;
        // The posts adapter is bound and installed before setSearchMenu hands it the menu and
        // query.
        postListAdapter.bindToListView(fragmentView.getListView());
        fragmentView.setListAdapter(postListAdapter);
        postListAdapter.setSearchMenu(menu, query);

        fragmentView.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.no_search_results);
        // The empty layout stays hidden until the callback delivers a response, so "no results"
        // does not show while loading.
        fragmentView.getEmptyContentsLayout().setVisibility(View.INVISIBLE);

        // A query is saved to history only after it passes the blank and network checks.
        AppPrefs.addSearchHistory(fragmentView.getContext(), query);
    }

    private void applyQuery(String query) {
        // An unchanged query is a no-op, which also ends the loop where bindHeader's setText fires
        // onTextChanged, which calls setQuery and lands back here.
        if (TextUtils.equals(this.query, query)) {
            return;
        }

        // replaceAll treats the first string-table entry as a regex pattern and the second as its
        // replacement.
        this.query = query.replaceAll(NativeStrings.get(27270), NativeStrings.get(27271));

        updateViews(postsResponse, false);
    }

    /**
     * The history list is rebuilt from preferences only when it is not already showing. With show
     * true, the field is focused and the keyboard opens 300 ms later from a posted callback.
     */
    private void showHistory(boolean show) {
        if (!isShowingHistory()) {
            historyAdapter.clear();
            historyAdapter.addAll(AppPrefs.getSearchHistories(fragmentView.getContext()));
            fragmentView.setListAdapter(historyAdapter);
            fragmentView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only the list whose id is android.R.id.list is handled.
                    if (absListView.getId() == android.R.id.list) {
                        // Example: with firstVisibleItem 3, visibleItemCount 5 and totalItemCount
                        // 8, endPosition is 8. If scrollEnd is not 8 it becomes 8, and scrolling
                        // back and returning with the same total does nothing.
                        final int endPosition = firstVisibleItem + visibleItemCount;
                        // Reacts once each time the list end is reached.
                        if (endPosition == totalItemCount && getScrollEnd() != endPosition) {
                            setScrollEnd(endPosition);

                            // The keyboard is hidden only when the list has scrolled past its
                            // first row and the query field holds focus.
                            if (firstVisibleItem > 0 && getQueryField().isFocused()) {
                                fragmentView.hideKeyboard(getQueryField());
                            }
                        }
                    }
                }
            });
            // With history now current, the rebind hides the result count and the history button.
            updateViews(null, false);

            fragmentView.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.empty_recently_search_message);
            fragmentView.getEmptyContentsLayout().setVisibility(View.VISIBLE);
        }

        if (show) {
            final EditText editText = getQueryField();
            editText.requestFocus();
            editText.postDelayed(() -> showKeyboard(editText), 300);
        }
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager imm = null;
        try {
            // The service is fetched by a string key and cast. Any exception is logged at debug
            // level and swallowed, so a keyboard failure cannot crash the screen.
            imm = (InputMethodManager) fragmentView.getContext().getSystemService(NativeStrings.get(27267));
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), NativeStrings.get(27268) + e);
        }
    }

    /**
     * Both copies of the bar are bound the same way, so whichever one is visible reflects the
     * current state.
     */
    private void updateViews(MootResponses.MootBoardPostsResponse response, boolean initView) {
        bindHeader(headerView, response, initView);
        bindHeader(fragmentView.getListView().getEmptyView(), response, initView);
    }

    private void bindHeader(View root, MootResponses.MootBoardPostsResponse response, boolean initView) {
        LinearLayout linearLayout = root.findViewById(R.id.linear_search);

        // Layout params are rebuilt on every bind: 40dp high, 22dp side margins, 16dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40f));
        layoutParams.setMargins(DisplayUtils.dpToPx(22f), DisplayUtils.dpToPx(16f), DisplayUtils.dpToPx(22f), 0);
        linearLayout.setLayoutParams(layoutParams);

        TextView menuName = root.findViewById(R.id.menu_name);
        menuName.setVisibility(View.GONE);

        EditText query = root.findViewById(R.id.query_string);
        Button showHistoriesButton = root.findViewById(R.id.show_histories_button);
        showHistoriesButton.setVisibility(isShowingHistory() ? View.GONE : View.VISIBLE);
        View queryStringDeletion = root.findViewById(R.id.query_string_deletion);
        View search = root.findViewById(R.id.search);
        TextView searchOrderTextView = root.findViewById(R.id.search_order);
        searchOrderTextView.setVisibility(View.GONE);
        // Listeners are attached only on the initView pass; a second pass with true would add
        // another text watcher and call setQuery twice per keystroke.
        if (initView) {
            menuName.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onMenuClick();
                }
            });

            search.setEnabled(!CountFormatter.isBlank(this.query));
            search.setOnClickListener(v -> onSearchClick(v));
            queryStringDeletion.setOnClickListener(v -> onQueryDeleteClick(v));

            // Input is capped at 100 characters.
            query.setFilters(new InputFilter[]{new InputLengthFilter(100)});
            query.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke goes through applyQuery and updateViews, so text typed in one
                    // bar is mirrored into the other, and history rows re-highlight against the
                    // new query.
                    setQuery(s.toString());

                    if (isHistoryShowing()) {
                        getHistoryAdapter().notifyDataSetChanged();
                    }
                }
            });

            query.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
            showHistoriesButton.setOnClickListener(v -> onHistoryButtonClick(v));
        }

        if (!TextUtils.equals(menuName.getText(), this.menu.getMenuName())) {
            menuName.setText(this.menu.getMenuName());
        }

        // Comparing before setText avoids moving the cursor and re-firing the watcher when the
        // text already matches.
        if (!TextUtils.equals(this.query, query.getText())) {
            query.setText(this.query);
            // After a programmatic setText the cursor is placed at the end of the text.
            query.setSelection(query.length());
        }

        search.setEnabled(!CountFormatter.isBlank(this.query));
        // INVISIBLE rather than GONE keeps the delete button's space, so the bar layout does not
        // shift as text appears.
        queryStringDeletion.setVisibility(TextUtils.isEmpty(this.query) ? View.INVISIBLE : View.VISIBLE);

        ViewGroup infoLayout = root.findViewById(R.id.searched_info_layout);
        // The count row is shown only for a non-empty posts result while posts, not history, are
        // showing.
        if (!isShowingHistory() && response != null && response.data.size() != 0) {
            infoLayout.setVisibility(View.VISIBLE);

            TextView countTextView = (TextView) root.findViewById(R.id.searched_count);
            SpannableBuilder spannableComment = new SpannableBuilder();

            // The count is drawn in the theme color, followed by the trailing text in the black2
            // color.
            spannableComment.append(fragmentView.getFormattedString(R.string.search_result_count, response.totalCount), GlinkSdk.getTheme().themeColor);
            spannableComment.append(fragmentView.getString(R.string.search_result_text), ContextCompat.getColor(fragmentView.getContext(), R.color.black2));

            countTextView.setText(spannableComment.build());
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        // The listener is reset on every bind. Both choices relabel the view and rerun search with
        // the current query, which search ignores when blank.
        searchOrderTextView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ArrayList<Pair<String, Runnable>> actions = new ArrayList<>();
                actions.add(
                        new Pair<>(
                                fragmentView.getString(R.string.search_recent),
                                () -> {
                                    searchOrderTextView.setText(fragmentView.getString(R.string.search_recent));
                                    search(getQuery());
                                }
                        )
                );
                actions.add(
                        new Pair<>(
                                fragmentView.getString(R.string.search_correct),
                                () -> {
                                    searchOrderTextView.setText(fragmentView.getString(R.string.search_correct));
                                    search(getQuery());
                                }
                        )
                );
                fragmentView.showSelectDialog(NativeStrings.get(15206), actions);
            }
        });

    }

    private String getQuery() {
        return query;
    }

    private ArticleSearchPresenter.HistoryAdapter getHistoryAdapter() {
        return historyAdapter;
    }

    private boolean isHistoryShowing() {
        return isShowingHistory();
    }

    private void onMenuClick() {
        openBoardPicker();
    }

    private void onSearchClick(View v) {
        ArticleSearchPresenter.this.search(query);
    }

    private void onQueryDeleteClick(View v) {
        // The query is set to a string-table value through setQuery, so both bars rebind and the
        // delete button's visibility updates.
        ArticleSearchPresenter.this.setQuery(NativeStrings.get(27269));
    }

    /**
     * Only the IME search action is consumed; returning false leaves other actions to the default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ArticleSearchPresenter.this.search(query);
            return true;
        }

        return false;
    }

    private void onHistoryButtonClick(View v) {
        showHistory(true);
    }

    /**
     * The keyboard is hidden before the board chooser opens, which is seeded with the current menu
     * id.
     */
    private void openBoardPicker() {
        fragmentView.hideKeyboard(getQueryField());

        BoardDialogs.showBoardChooser(fragmentView.getContext(), menu.getMenuId(), board -> onBoardSelected(board));
    }

    /**
     * Only the shared menu's name changes, not its id. A non-empty query is searched again;
     * otherwise the bars are just rebound to show the new name.
     */
    private void onBoardSelected(Board board) {
        menu.setMenuName(board.getBoardName());

        if (!TextUtils.isEmpty(query)) {
            ArticleSearchPresenter.this.search(query);
        } else {
            updateViews(null, false);
        }
    }

    /**
     * The current query is marked inside a history entry in the theme color.
     */
    private CharSequence buildHighlight(String source) {
        final int color = GlinkSdk.getTheme().themeColor;
        return ArticleButtonHelper.highlight(source, query, color);
    }

    private Menu getMenu() {
        return menu;
    }

    private void setQuery(String query) {
        applyQuery(query);
    }

    private int getScrollEnd() {
        return scrollEnd;
    }

    private void setScrollEnd(int scrollEnd) {
        this.scrollEnd = scrollEnd;
    }

    private SearchArticlesFragmentView getFragmentView() {
        return fragmentView;
    }

    /**
     * The adapter passes resource 0 because getView inflates its own row layout and never uses the
     * base class's default binding.
     */
    class HistoryAdapter extends ArrayAdapter<String> {

        public HistoryAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindItem(position, convertView, parent);
        }

        private View bindItem(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text and both click listeners are set again on every bind
            // to capture the current entry.
            View root = convertView;
            if (root == null) {
                root = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_search_history, parent, false);
            }
            final String history = getItem(position);

            TextView historyText = root.findViewById(R.id.history);
            historyText.setText(buildHighlight(history));
            historyText.setOnClickListener(v -> onHistoryItemClick(history, v));
            root.findViewById(R.id.delete_history).setOnClickListener(v -> onHistoryDeleteClick(history, v));

            applyTopPadding(position, root);

            return root;
        }

        public void onHistoryItemClick(String queryStr, View v) {
            ArticleSearchPresenter.this.search(queryStr);
        }

        /**
         * The fragment is told first, then the entry is removed from preferences and from the
         * adapter, which by default refreshes the list.
         */
        public void onHistoryDeleteClick(String queryStr, View v) {
            getFragmentView().onHistoryDeleted();

            AppPrefs.removeSearchHistory(getContext(), queryStr);
            remove(queryStr);
        }

        private void applyTopPadding(int position, View root) {
            // Only the first row gets 5dp of top padding. Other rows are set to 0 explicitly
            // because a recycled view may still carry the first row's padding.
            int topPaddingPx = (position == 0) ? DisplayUtils.dpToPx(5) : 0;

            root.setPadding(root.getPaddingLeft(), topPaddingPx, root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
