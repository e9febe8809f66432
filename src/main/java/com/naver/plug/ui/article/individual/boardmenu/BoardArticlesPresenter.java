/*
 * Drives a screen listing the posts of one board. init reads the board number and back-button flag
 * from the fragment's arguments, adds a header, binds a posts adapter with pull-to-refresh, and
 * wires the back and write buttons. onResume registers the adapter on the event bus and calls
 * selectBoard, which fetches menus; on success it hides the list and asks the adapter to load the
 * board. The adapter's callback then shows the list and, on the first success only, fills the
 * header. init must run before onResume, and onResume and onPause pair the event-bus registration.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardDialogs;
import com.naver.plug.moot.ui.board.MootBoardPostsAdapter;
import com.naver.plug.ui.article.individual.ArticlesPresenter;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;

import app.strings.NativeStrings;

public class BoardArticlesPresenter implements ArticlesPresenter {

    /**
     * Stays 0 when there are no arguments; loadMenus treats -1 as no board to show.
     */
    private int boardNo;

    private IndividualArticlesBoardFragmentView fragment;
    private MootBoardPostsAdapter menuAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View headerView;
    /**
     * Keeps setupMenuButton to one run, after the first successful load, so later refreshes don't
     * repeat the board lookup and listener setup.
     */
    private boolean headerAdded;
    private boolean showBackButton;

    public static ArticlesPresenter create(IndividualArticlesBoardFragmentView fragment) {
        return new BoardArticlesPresenter(fragment);
    }

    private BoardArticlesPresenter(IndividualArticlesBoardFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void init() {
        if(fragment.getArguments() != null) {
            boardNo = fragment.getArguments().getInt(NativeStrings.get(23126));
            showBackButton = fragment.getArguments().getBoolean(NativeStrings.get(23127));
        }
        // Inflated against the list view but not attached, so addHeaderView can attach it with the
        // list's layout params.
        headerView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_articles_header, fragment.getListView(), false);
        fragment.getListView().addHeaderView(headerView);

        menuAdapter = new MootBoardPostsAdapter(fragment.getContext());
        // Runs after every board load, whether started by loadMenus or by pull-to-refresh.
        menuAdapter.setCallback(this::onPostsLoaded);
        menuAdapter.bindToListView(fragment.getListView());

        swipeRefreshLayout = fragment.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        swipeRefreshLayout.setOnRefreshListener(this::refreshPosts);
        setupButtons((View) fragment);
    }

    private void onPostsLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        // The list and header keep whatever visibility they had, so after loadMenus hid them they
        // stay hidden.
        if (error != null) {
            fragment.showError(error);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        fragment.hideLoading();
        if (!headerAdded) {
            setupMenuButton(headerView);
            headerAdded = true;
        }
        headerView.setVisibility(View.VISIBLE);
        fragment.getListView().setVisibility(View.VISIBLE);
        // Stops the spinner on both the error and success paths, so a refresh never leaves it
        // running.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reloads the same board without hiding the list, unlike loadMenus.
     */
    private void refreshPosts() {
        fragment.getListView().clearChoices();
        menuAdapter.changeBoard(boardNo);
    }

    @Override
    public void onResume() {
        // Registered before selectBoard so the adapter can receive events while loading.
        EventBusHelper.register(menuAdapter);
        // On the first resume the adapter is empty, so this always loads; later resumes with posts
        // on the same board skip the reload.
        selectBoard(boardNo);
    }

    @Override
    public void onPause() {
        EventBusHelper.unregister(menuAdapter);
    }

    @Override
    public void loadMenus() {
        // If the view is not attached, nothing loads until selectBoard is called again.
        if (!fragment.isAttachedToWindow()) {
            return;
        }
        ApiRequests.getMenus(fragment.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response data) {
                // The response body is unused; only success or failure matters here.
                if (boardNo == -1) {
                    fragment.showMessage(R.string.no_menu_setting_message);
                } else {
                    // Hidden until onPostsLoaded shows them again once posts arrive.
                    headerView.setVisibility(View.GONE);
                    fragment.getListView().setVisibility(View.GONE);
                    fragment.getListView().clearChoices();
                    menuAdapter.changeBoard(boardNo);
                }
            }

            @Override
            public void onFailure(PlugError e) {
                fragment.showError(e);
            }
        });
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        // Positions count the header view, so the item is read through the list rather than the
        // adapter, and instanceof skips the header row.
        if (l.getItemAtPosition(position) instanceof MootBoardPostsAdapter.ListItem) {
            TabNavigator.showArticle((int) ((MootBoardPostsAdapter.ListItem) l.getItemAtPosition(position)).post.getPostNo());
        }
    }

    private void setupButtons(View contentLayout) {
        ArticleButtonHelper.setupBackButton(contentLayout.findViewById(R.id.back), showBackButton);
        View writeButton = contentLayout.findViewById(R.id.article_write);
        writeButton.setVisibility(View.VISIBLE);
        // The write button reports its action through the singleton listener, which logs a click
        // event.
        ArticleButtonHelper.setupWriteButton(writeButton, boardNo, ArticleActionInstance.getInstance());
    }

    /**
     * Static so the singleton listener can log without a presenter reference.
     */
    public static void sendOthersPostEvent() {
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_OTHERS_POST);
    }

    public void selectBoard(int boardNo) {
        // For example, with boardNo 5 and posts loaded, selectBoard(5) returns at once, while
        // selectBoard(7) stores 7 and loads. An empty adapter always reloads.
        if (menuAdapter.getCount() > 0 && this.boardNo == boardNo) {
            // not changed
            return;
        }

        this.boardNo = boardNo;
        loadMenus();
    }

    private void setupMenuButton(View headerView) {
        // The looked-up board supplies the header's name text.
        BoardDialogs.selectAllBoard(fragment.getContext(), boardNo, board -> bindMenuName(headerView, board));
        headerView.findViewById(R.id.menu_list_button).setOnClickListener(v -> onMenuButtonClick());
    }

    private void bindMenuName(View headerView, Board board) {
        TextView menuName = (TextView) headerView.findViewById(R.id.menu_name);
        menuName.setText(board.getBoardName());

        // The name becomes a tappable dropdown only when menus are enabled. Picking a menu calls
        // selectBoard, which reloads only if the id differs or nothing is loaded.
        if (GlinkSdk.isMenuEnabled()) {
            menuName.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.0F));
            menuName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cf_blt_arrow_down, 0);
            menuName.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // boardNo is read at click time, so the dialog starts from the board currently
                    // shown.
                    MenuSelectDialog.show(fragment.getContext(), boardNo, menu -> selectBoard(menu.getMenuId()));
                }
            });
        }
    }

    private void onMenuButtonClick() {
        showMenuDialog();
    }

    public static void openBoard(Board board) {
        // Opens the board through the tab navigator rather than reloading this presenter.
        TabNavigator.openBoard((int) board.getBoardNo(), true, false);
    }

    private void showMenuDialog() {
        // A choice goes through BoardSelectInstance to openBoard, so picking here navigates away
        // instead of calling selectBoard.
        BoardDialogs.showBoardChooser(fragment.getContext(), boardNo, BoardSelectInstance.getInstance());
    }

}
