/*
 * Presents the article list screen. It builds a list header with a horizontal popular-articles
 * strip and a radio menu of all, notice, event and tip boards, fetches community info to choose
 * which menu buttons show and which board number to use, then asks MootBoardPostsAdapter for that
 * board's posts. The small listener classes in this package forward widget and network callbacks
 * into its package-private methods. Shared state is boardNo, the scroll-restore pair set on a menu
 * change and used when posts arrive, and the menu view that moves between the header and the
 * floating layer of ScrollListenerLayout. setupViews must run first, since every other method uses
 * the views it creates.
 */
package com.naver.plug.ui.article.main.articlelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.PopularAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.HorizontalListView;
import com.naver.plug.cafe.ui.widget.MenuRadioButton;
import com.naver.plug.cafe.ui.widget.ScrollListenerLayout;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardDialogs;
import com.naver.plug.moot.ui.board.MootBoardPostsAdapter;
import com.naver.plug.ui.article.main.ArticlesMainContract;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;

import app.strings.NativeStrings;

public class ArticlesMainPresenter implements ArticlesMainContract {
    private ArticlesMainFragmentView fragmentView;
    private ViewGroup headerView;
    private HorizontalListView popularList;
    /**
     * The menu row lives either inside headerView or as the floating view of scrollLayout. Each
     * move checks that getParent() is null before adding it, because an Android View can have only
     * one parent.
     */
    private View menuSelectorView;
    private RadioGroup menuRadioGroup;
    /**
     * Built on the first updateMenu call and reused after that, so onMenuChecked always gets the
     * community info captured at that first call.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener;
    private View writeButton;
    private SwipeRefreshLayout refreshLayout;
    private ScrollListenerLayout scrollLayout;
    /**
     * Set by onMenuChecked when the old rows are kept while a new board loads. onBoardPostsLoaded
     * reads it and then clears it.
     */
    private boolean needsScrollRestore = false;
    private MootBoardPostsAdapter postsAdapter;
    //이전 스크롤로 돌아가야 하는 경우에 쓰인다.
    private int savedScrollTop = 0;
    /**
     * Board whose posts are shown; 0 is what updateBoardNo assigns for the all-articles button.
     */
    private int boardNo = 0;

    /**
     * Private; instances come only from create.
     */
    private ArticlesMainPresenter(final ArticlesMainFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static ArticlesMainContract create(final ArticlesMainFragmentView view) {
        return new ArticlesMainPresenter(view);
    }

    @Override
    public void setupViews() {
        Bundle bundle = fragmentView.getArguments();
        // With no arguments, or no value under that key, boardNo stays 0 until community info
        // arrives.
        if (bundle != null) {
            boardNo = bundle.getInt(NativeStrings.get(14887), 0);
        }
        writeButton = fragmentView.findViewById(R.id.article_write);
        LayoutInflater inflater = LayoutInflater.from(fragmentView.getContext());
        // Inflated against the ListView so it gets list layout params, but not attached;
        // addHeaderView below adds it. As the list's only header it takes position 0, so posts
        // start at position 1.
        headerView = (ViewGroup) inflater.inflate(R.layout.item_articles_main_header, fragmentView.getListView(), false);
        setupPopularList(headerView);

        fragmentView.getListView().addHeaderView(headerView);
        scrollLayout = (ScrollListenerLayout) fragmentView.findViewById(R.id.article_list_scroll_view);
        scrollLayout.setEnable(true);
        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        // Pulling to refresh runs loadCommunityInfo again through RefreshListener.
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));

        postsAdapter = new MootBoardPostsAdapter(fragmentView.getContext());
        postsAdapter.setCallback(BoardPostsCallback.create(this));
        postsAdapter.bindToListView(fragmentView.getListView());
        // Pins the menu while scrolling: past the header it becomes a floating view, and back at
        // the top it returns into the header.
        postsAdapter.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list counts as at the top when it has no children or its first visible child
                // touches the top edge.
                boolean atTheTop = isListAtTop();
                if (atTheTop) {
                    scrollLayout.removeFloatingView(menuSelectorView);
                    if (menuSelectorView != null && menuSelectorView.getParent() == null) {
                        headerView.addView(menuSelectorView);
                    }
                    // Once the menu is back in the header, floating-scroll handling is switched
                    // off and its offset reset until the list scrolls down again.
                    scrollLayout.setEnable(false);
                    scrollLayout.resetScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 2 means the header (0) and the first post (1) have both
                // scrolled off, so the menu would be lost with the header.
                if (firstVisibleItem > 1) {
                    // Without this guard the move would repeat on every onScroll call while the
                    // list stays scrolled down.
                    if (!scrollLayout.hasFloatingView()) {
                        headerView.removeView(menuSelectorView);
                        if (menuSelectorView != null && menuSelectorView.getParent() == null) {
                            scrollLayout.addFloatingView(menuSelectorView);
                        }
                        scrollLayout.setEnable(true);
                    }
                }
            }
        });

        // Wired with PostClickListener here; onMenuChecked later rewires it with
        // PostFabClickListener for the new board.
        ArticleButtonHelper.setupWriteButton(writeButton, boardNo, PostClickListener.create(this));
        // addView appends, so the menu goes after the popular strip already inside the header.
        setupMenuSelector(headerView);

        // Posts are requested only from this request's success path, never directly from setup.
        loadCommunityInfo();
    }

    /**
     * {@link MootBoardPostsAdapter#onBoardChanged(MootBoardPostsAdapter.PostsCallback) }의 콜백
     */
    void onBoardPostsLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        TabNavigator.hideLoading();
        fragmentView.onLoadFinished();
        fragmentView.getListView().setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);

        if (needsScrollRestore) {
            if (savedScrollTop != 0) {
                fragmentView.getListView().setSelectionFromTop(0, savedScrollTop);
            } else {
                fragmentView.getListView().smoothScrollToPositionFromTop(1, DisplayUtils.dpToPx(48), 70);
            }
        }
        // Cleared unconditionally so a later load, such as a pull-to-refresh, does not repeat the
        // restore.
        needsScrollRestore = false;
        savedScrollTop = 0;
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the adapter gets bus events only while the
        // screen is resumed.
        EventBusHelper.register(postsAdapter);
        logMenuSceneEnterCurrent();
    }

    @Override
    public void onPause() {
        EventBusHelper.unregister(postsAdapter);
    }

    @Override
    public void onMenuItemClick(ListView l, View v, int position, long id) {
        // A header position yields an item that is not a ListItem and is ignored, so only post
        // rows open an article.
        Object item = l.getItemAtPosition(position);
        if (item instanceof MootBoardPostsAdapter.ListItem) {
            // The post number is cast to int before it is passed on.
            TabNavigator.showArticle((int) ((MootBoardPostsAdapter.ListItem) item).post.getPostNo());
        }
    }

    @Override
    public void loadCommunityInfo() {
        ApiRequests.requestCommunityInfo(GlinkSdk.getCommunityId(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Loading is hidden before the attach check, so the spinner stops even when the
                // screen has already gone.
                TabNavigator.hideLoading();
                if (!fragmentView.isAttachedToWindow()) {
                    //화면 전환이 되었을 때는 return한다.
                    return;
                }
                // Runs on every success, including refreshes, so button visibility, new-post
                // badges and boardNo follow the latest response.
                if (menuSelectorView != null) {
                    updateMenu((MootResponses.MootCommunityInfo) response);
                }
                fragmentView.getListView().clearChoices();
                // Starts the post load for boardNo as updated by updateMenu; the result comes back
                // through BoardPostsCallback to onBoardPostsLoaded.
                postsAdapter.changeBoard(boardNo);
            }

            @Override
            public void onFailure(PlugError error) {
                // On failure no posts are requested, and the refresh spinner is stopped here
                // because onBoardPostsLoaded will not run.
                TabNavigator.hideLoading();
                refreshLayout.setRefreshing(false);
                fragmentView.showError(error);
            }
        });
    }

    @Override
    public void onRefreshBoard() {
        logMenuSceneEnterCurrent();
    }

    @Override
    public void logMenuSceneEnter(ArticlesAdapter.ScrollType scrollType) {
        if (menuRadioGroup != null) {
            if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_notice) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_NOTICE);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_event) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_EVENT);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_tip) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_TIP);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_all_article) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_ALL);
            }
        } else {
            JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_OTHERS);
        }
    }

    private boolean isListAtTop() {
        return fragmentView.getListView().getChildCount() == 0 || fragmentView.getListView().getChildAt(0).getTop() == 0;
    }

    /**
     * The strip starts hidden and stays hidden until onPopularLoaded sees at least one article.
     * The scroll-state and touch hooks keep vertical gestures from taking over horizontal drags.
     */
    private void setupPopularList(View headerView) {
        popularList = (HorizontalListView) headerView.findViewById(R.id.popular_list);
        popularList.setVisibility(View.GONE);
        popularList.requestLayout();
        popularList.setDividerWidth(DisplayUtils.dpToPx(2));
        popularList.setOnItemClickListener(PopularItemClickListener.create(this));
        PopularAdapter popularAdapter = new PopularAdapter(fragmentView.getContext());
        popularList.setAdapter(popularAdapter);
        popularAdapter.setFetchListener(PopularLoadCallback.create(this));

        popularList.setOnScrollStateChangedListener(PopularScrollStateListener.create(this));
        popularList.setOnCustomTouchEvent(PopularTouchListener.create(this));
        GlinkSdk.getTheme().applyTheme(popularList);
    }

    /**
     * {@link HorizontalListView#setOnItemClickListener(AdapterView.OnItemClickListener)}의 {@link AdapterView.OnItemClickListener}
     */
    void onPopularItemClick(AdapterView adapterView, View view, int pos, long id) {
        // Reads the item from popularList itself rather than from the adapterView argument.
        Object o = popularList.getItemAtPosition(pos);
        if (o instanceof PopularAdapter.Item) {
            if (((PopularAdapter.Item) o).article != null) {
                TabNavigator.showArticle(((PopularAdapter.Item) o).article.articleId);
            } else {
                // An item with no article opens the full popular list instead of a single article.
                TabNavigator.openPopularList(false);
            }
        }
    }

    /**
     * {@link PopularAdapter.FetchListener}
     */
    void onPopularLoaded(Responses.PopularArticles response, PlugError error) {
        // Only a null response or an empty article list hides the strip; error is not checked.
        if (response == null || response.articles.isEmpty()) {
            popularList.setVisibility(View.GONE);
        } else {
            popularList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {@link HorizontalListView#setOnScrollStateChangedListener(HorizontalListView.OnScrollStateChangedListener)}의 {@link HorizontalListView.OnScrollStateChangedListener}
     */
    void onPopularScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
        // Pull-to-refresh is disabled while the strip scrolls in any non-idle state, so a
        // horizontal drag cannot start a refresh.
        if (scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * {@link HorizontalListView#setOnCustomTouchEvent(HorizontalListView.OnCustomTouchEventListener)}의 {@link HorizontalListView.OnCustomTouchEventListener}
     */
    void onPopularTouch() {
        // Asks the strip's ancestors, the list and the refresh layout among them, not to intercept
        // the rest of this touch gesture.
        popularList.requestDisallowInterceptTouchEvent(true);
    }

    private void setupMenuSelector(ViewGroup headerView) {
        LayoutInflater inflater = LayoutInflater.from(fragmentView.getContext());
        // Inflated with no parent, so it can later be added to either the header or the scroll
        // layout's floating area.
        menuSelectorView = inflater.inflate(R.layout.item_articles_menu_selector, null, false);
        menuRadioGroup = (RadioGroup) menuSelectorView.findViewById(R.id.articles_menu_radio_group);

        RadioButton allArticleRadio = (RadioButton) menuSelectorView.findViewById(R.id.articles_menu_all_article);
        MenuRadioButton noticeRadio = (MenuRadioButton) menuSelectorView.findViewById(R.id.articles_menu_notice);
        MenuRadioButton eventRadio = (MenuRadioButton) menuSelectorView.findViewById(R.id.articles_menu_event);
        MenuRadioButton tipRadio = (MenuRadioButton) menuSelectorView.findViewById(R.id.articles_menu_tip);

        GlinkSdk.getTheme().applyTheme(allArticleRadio, false);
        GlinkSdk.getTheme().applyTheme(noticeRadio, false);
        GlinkSdk.getTheme().applyTheme(eventRadio, false);
        GlinkSdk.getTheme().applyTheme(tipRadio, false);

        View menuListButton = menuSelectorView.findViewById(R.id.menu_list_button);
        menuListButton.setOnClickListener(MenuButtonClickListener.create(this));

        // The checked listener is not set yet, so this initial check loads nothing. The first
        // board comes from updateBoardNo inside updateMenu.
        menuRadioGroup.check(R.id.articles_menu_notice);
        // This is the only place the menu is first attached, after the popular strip already in
        // headerView.
        headerView.addView(menuSelectorView);
    }

    /**
     * {@link View#setOnClickListener(View.OnClickListener)}의 {@link View.OnClickListener}
     */
    void onMenuButtonClick(View v) {
        showBoardSelector();
    }

    /**
     * Static, so the singleton BoardSelectListener can call it without a presenter; the board
     * number is cast to int.
     */
    public static void openBoard(Board board) {
        TabNavigator.openBoard((int) board.getBoardNo(), true, false);
    }

    private void showBoardSelector() {
        // The chooser gets the current boardNo, presumably to mark the board now shown.
        BoardDialogs.showBoardChooser(fragmentView.getContext(), boardNo, BoardSelectListener.getInstance());
    }

    private void updateMenu(MootResponses.MootCommunityInfo info) {
        if (info == null) {
            return;
        }
        View menuSelectorView = this.menuSelectorView;
        if (menuSelectorView == null) {
            return;
        }
        // Looked up again from the same view, so it is the same group as the menuRadioGroup field.
        RadioGroup menuRadioGroup = (RadioGroup) menuSelectorView.findViewById(R.id.articles_menu_radio_group);

        MenuRadioButton noticeRadio = (MenuRadioButton) menuSelectorView.findViewById(R.id.articles_menu_notice);
        MenuRadioButton eventRadio = (MenuRadioButton) menuSelectorView.findViewById(R.id.articles_menu_event);
        MenuRadioButton tipRadio = (MenuRadioButton) menuSelectorView.findViewById(R.id.articles_menu_tip);

        // A button shows only when its board number is above 0; the all-articles button is never
        // hidden here.
        noticeRadio.setVisibility(info.data.loungeDetail.boardInfo.noticeBoardNo > 0 ? View.VISIBLE : View.GONE);
        eventRadio.setVisibility(info.data.loungeDetail.boardInfo.eventBoardNo > 0 ? View.VISIBLE : View.GONE);
        tipRadio.setVisibility(info.data.loungeDetail.boardInfo.tipBoardNo > 0 ? View.VISIBLE : View.GONE);

        // Only the notice and event buttons get a new-post badge; the tip button has none.
        noticeRadio.setNewVisible(info.data.loungeDetail.news.hasNewNoticePost);
        eventRadio.setNewVisible(info.data.loungeDetail.news.hasNewEventPost);

        // Overwrites any boardNo taken from the arguments. Example: with notice checked and
        // noticeBoardNo 15, boardNo becomes 15 before the posts load.
        updateBoardNo(menuRadioGroup.getCheckedRadioButtonId(), info);
        if (checkedListener == null) {
            checkedListener = MenuCheckedListener.create(this, info);
        }
        // Registered only after the group's checked state is settled, so the updates above fire no
        // board change.
        menuRadioGroup.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * {@link RadioGroup#setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener)}의 {@link RadioGroup.OnCheckedChangeListener}
     */
    void onMenuChecked(MootResponses.MootCommunityInfo info, RadioGroup radioGroup, int checkedId) {
        // Resets the restore state first so values from an earlier change never carry over.
        needsScrollRestore = false;
        savedScrollTop = 0;
        // When the header is still the first visible child, the old rows stay during the load and
        // the header's offset is kept. For example a top of -80 is saved, while a top of 0 leaves
        // 0 and selects the smooth-scroll path.
        if (postsAdapter.getCount() > 0 && fragmentView.getListView().getChildAt(0) == headerView) {
            // Restore is requested only when GlinkSdk allows it; otherwise the flag stays false.
            needsScrollRestore = GlinkSdk.isScrollRestoreEnabled();
            if (headerView.getTop() != 0) {
                savedScrollTop = headerView.getTop();
            }
        } else {
            // Scrolled past the header, or with no posts, the old rows are dropped and the menu is
            // moved back into the header before loading.
            postsAdapter.clear();
            scrollLayout.removeFloatingView(menuSelectorView);
            if (menuSelectorView.getParent() == null) {
                headerView.addView(menuSelectorView);
            }
        }

        updateBoardNo(checkedId, info);
        TabNavigator.showLoading();

        // Loading starts with boardNo already updated; onBoardPostsLoaded hides the spinner shown
        // just above.
        postsAdapter.changeBoard(boardNo);
        ArticleButtonHelper.setupWriteButton(writeButton, boardNo, PostFabClickListener.create(this));
        logMenuSceneEnterCurrent();
    }

    /**
     * Ids that match none of the four buttons leave boardNo unchanged; board numbers from the
     * response are cast to int.
     */
    private void updateBoardNo(int checkedId, MootResponses.MootCommunityInfo info) {
        if (checkedId == R.id.articles_menu_all_article) {
            boardNo = 0;
        } else if (checkedId == R.id.articles_menu_notice) {
            boardNo = (int) info.data.loungeDetail.boardInfo.noticeBoardNo;
        } else if (checkedId == R.id.articles_menu_event) {
            boardNo = (int) info.data.loungeDetail.boardInfo.eventBoardNo;
        } else if (checkedId == R.id.articles_menu_tip) {
            boardNo = (int) info.data.loungeDetail.boardInfo.tipBoardNo;
        }
    }

    void logPostClick() {
        // Uses menuRadioGroup without a null check, so setupViews must have run before any
        // write-button action.
        if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_notice) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_NOTICE_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_event) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_EVENT_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_tip) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_TIP_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_all_article) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_ALL_POST);
        }
    }

    /**
     * SCENE_ENTER counterpart of logMenuSceneEnter; it logs nothing when the menu has not been
     * built.
     */
    private void logMenuSceneEnterCurrent() {
        if (menuRadioGroup != null) {
            if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_notice) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_NOTICE);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_event) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_EVENT);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_tip) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_TIP);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_all_article) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_ALL);
            }
        }
    }
}
