/*
 * Drives the article list screen: onViewCreated builds a list header holding a horizontal
 * popular-article strip and a menu selector, wires swipe-to-refresh and a scroll listener, then
 * calls loadArticles. loadArticles fetches the main-screen info, uses it to set the menu's badges,
 * tab visibility and menuId, shows or hides the popular strip, and asks ArticlesAdapter to load
 * the list. The adapter reports each page back through onArticlesLoaded, which shows errors and
 * applies any pending scroll. The menu's check listener and onArticlesLoaded share menuId,
 * shouldScrollToTop and savedScrollTop, so a tab switch can restore or adjust the scroll on the
 * next load. setupPopularList and setupMenu must run before loadArticles, because its callback
 * uses popularAdapter and binds the menu only when menuView exists.
 */
package com.naver.plug.ui.article.main.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.articles.MenuSelectDialog;
import com.naver.plug.cafe.ui.articles.PopularAdapter;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.HorizontalListView;
import com.naver.plug.cafe.ui.widget.MenuRadioButton;
import com.naver.plug.cafe.ui.widget.ScrollListenerLayout;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainPresenter;

import app.strings.NativeStrings;

/**
 * {@link ArticlesMainPresenter} 구현 클래스입니다.
 */
public class ArticlesMainPresenterImpl implements ArticlesMainPresenter {

    /**
     * The view this presenter drives. It supplies arguments, context, the ListView and the views
     * looked up by id.
     */
    private ArticlesMainFragmentView fragmentView;
    /**
     * The list header row. The menu selector moves between this header and the floating area of
     * scrollLayout.
     */
    private ViewGroup headerContainer;
    private PopularAdapter popularAdapter;
    private ArticlesAdapter articlesAdapter;

    private HorizontalListView popularList;
    private SwipeRefreshLayout swipeRefresh;
    private ScrollListenerLayout scrollLayout;
    private RadioGroup menuRadioGroup;
    private View menuView;
    /**
     * Built once, on the first successful main-screen response, then reattached by each later
     * bindMenu call.
     */
    private RadioGroup.OnCheckedChangeListener menuCheckedListener;

    /**
     * Menu whose articles are listed; 0 means all articles. It starts from the fragment arguments
     * and is replaced by updateMenuId whenever the menu is bound or a tab is checked.
     */
    private int menuId = 0;
    /**
     * Header top offset in pixels, recorded on a tab switch. A non-zero value is reapplied after
     * the next load, then reset.
     */
    private int savedScrollTop = 0;
    /**
     * Set by a tab switch and read once by onArticlesLoaded, which clears it on every call so the
     * adjustment only affects the next load.
     */
    private boolean shouldScrollToTop = false;

    private ArticlesMainPresenterImpl(ArticlesMainFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static ArticlesMainPresenter create(ArticlesMainFragmentView fragmentView) {
        return new ArticlesMainPresenterImpl(fragmentView);
    }

    @Override
    public void onViewCreated() {
        Bundle bundle = fragmentView.getArguments();
        if (bundle != null) {
            // The argument key is resolved through NativeStrings. With no arguments, menuId stays
            // 0.
            menuId = bundle.getInt(NativeStrings.get(18530), 0);
        }

        // 1) 헤더를 먼저 붙여줍니다.
        headerContainer = (ViewGroup) LayoutInflater.from(fragmentView.getContext())
                .inflate(R.layout.item_articles_main_header,
                        fragmentView.getListView(), false);
        // 1-1) 인기글 리스트 설정.
        setupPopularList(headerContainer);
        // Added before any adapter is attached, so the header is list position 0 and the first
        // article is position 1.
        fragmentView.getListView().addHeaderView(headerContainer);

        scrollLayout = fragmentView.findViewById(R.id.article_list_scroll_view);
        // The header is at the top right after creation, so the first onScroll with
        // firstVisibleItem 0 takes the branch that disables the layout and puts the menu back in
        // the header.
        scrollLayout.setEnable(true);

        swipeRefresh = fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole screen, main-screen info included, not just the article
                // pages.
                loadArticles();
            }
        });
        // 2) 리스트뷰와 어댑터를 설정합니다.
        articlesAdapter = new ArticlesAdapter(fragmentView.getContext());
        // Every page fetched by the adapter, first or later, is reported through onArticlesLoaded.
        articlesAdapter.setFetchListener(new ArticlesAdapter.FetchListener() {
            @Override
            public void onFetched(int page, Responses.ArticleList response, PlugError error) {
                onArticlesLoaded(page, response, error);
            }
        });
        articlesAdapter.setListView(fragmentView.getListView());
        articlesAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 메뉴 선택 뷰를 헤더와 상단 고정 영역 사이에서 옮깁니다.
                if (firstVisibleItem <= 1 && scrollLayout.hasFloatingView()) {
                    scrollLayout.removeFloatingView(menuView);
                    if (menuView != null) {
                        // A view can have only one parent, so it is added only after being
                        // detached from its previous one.
                        if (menuView.getParent() == null) {
                            headerContainer.addView(menuView);
                        }
                    }
                    scrollLayout.setEnable(false);
                    scrollLayout.resetScroll();
                } else if (firstVisibleItem > 1 && !scrollLayout.hasFloatingView()) {
                    headerContainer.removeView(menuView);
                    if (menuView != null) {
                        if (menuView.getParent() == null) {
                            scrollLayout.addFloatingView(menuView);
                        }
                    }
                    scrollLayout.setEnable(true);
                }
            }
        });
        // 3) 글쓰기 버튼 클릭시.
        View writeButton = fragmentView.findViewById(R.id.article_write);
        // menuId is passed by value here, so the button keeps the argument value, not the tab
        // later picked in bindMenu.
        ArticleButtonHelper.setupWriteButton(writeButton, menuId, () -> trackMenuClick());
        // 4) 메뉴를 설정하고, 게시글을 불러옵니다.
        setupMenu(headerContainer);
        // Runs after setupMenu so that the success callback finds menuView and binds it.
        loadArticles();
    }

    private void onArticlesLoaded(int page, Responses.ArticleList response, PlugError error) {
        TabNavigator.hideLoading();
        // A response carrying its own error is shown inside the list, while a request-level
        // PlugError hides the list and uses the fragment's error view. On success both error
        // states are cleared.
        if (response != null && response.getError() != null) {
            articlesAdapter.clear();
            articlesAdapter.showErrorMessage(response.getError().errorMessage);
        } else if (error != null) {
            fragmentView.getListView().setVisibility(View.GONE);
            fragmentView.showError(error);
        } else {
            fragmentView.hideError();
            fragmentView.getListView().setVisibility(View.VISIBLE);
        }
        swipeRefresh.setRefreshing(false);

        // For example, savedScrollTop -120 puts the header's top 120 px above the list top,
        // keeping the view still. With 0, the list smoothly scrolls the first article (position 1)
        // to 48 dp from the top over 70 ms.
        if (shouldScrollToTop) {
            if (savedScrollTop != 0) {
                fragmentView.getListView().setSelectionFromTop(0, savedScrollTop);
            } else {
                fragmentView.getListView().smoothScrollToPositionFromTop(1,
                        DisplayUtils.dpToPx(48.0F), 70);
            }
        }
        shouldScrollToTop = false;
        savedScrollTop = 0;
    }

    @Override
    public void onResume() {
        // Paired with onPause, so the adapter receives bus events only while the screen is
        // resumed.
        EventBusHelper.register(articlesAdapter);
        trackSceneEnter();
    }

    @Override
    public void onPause() {
        EventBusHelper.unregister(articlesAdapter);
    }

    @Override
    public void onItemClick(ListView listView, View view, int position, long id) {
        // Header rows return their own data, not an ArticlesAdapter.Item, so clicks on the header
        // are ignored here.
        if (listView.getItemAtPosition(position) instanceof ArticlesAdapter.Item) {
            TabNavigator.showArticle(
                    ((ArticlesAdapter.Item) listView.getItemAtPosition(position)).article.articleId);
        }
    }

    @Override
    public void loadArticles() {
        ApiRequests.requestArticlesMain(fragmentView.getContext(),
                new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The response can arrive after the view has been detached. Returning here
                        // avoids touching views that are no longer shown.
                        if (!fragmentView.isAttachedToWindow()) {
                            return;
                        }

                        if (menuView != null) {
                            bindMenu((Responses.ArticlesMain) response);
                        }

                        TabNavigator.showLoading();
                        fragmentView.getListView().clearChoices();
                        // The strip is made visible before its data arrives. Its fetch listener
                        // hides it again when no articles come back.
                        if (((Responses.ArticlesMain) response).popularArticle) {
                            popularAdapter.load();
                            popularList.setVisibility(View.VISIBLE);
                        } else {
                            popularList.setVisibility(View.GONE);
                        }

                        AnalyticsTracker.getInstance().trackPageView(getClass().getSimpleName() +
                                NativeStrings.get(30286) + menuId);
                        // The list is loaded only after bindMenu has set menuId for the checked
                        // tab.
                        articlesAdapter.loadArticles(menuId, false);
                    }

                    @Override
                    public void onFailure(PlugError plugError) {
                        // Stops the pull-to-refresh spinner, since onArticlesLoaded is never
                        // reached when this request fails.
                        swipeRefresh.setRefreshing(false);
                        fragmentView.showError(plugError);
                    }

                    @Override
                    public void onFinally(Response response, PlugError plugError) {
                        TabNavigator.hideLoading();
                    }
                });
    }

    @Override
    public void onShown() {
        trackSceneEnter();
    }

    @Override
    public void onArticleMenuClick(ArticlesAdapter.MenuEvent adapterMenuEvent) {
        // Logs an event for the checked tab. When the menu has not been built yet, it logs the
        // generic "others" event instead.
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

    private void setupPopularList(View headerView) {
        // listview
        popularList = headerView.findViewById(R.id.popular_list);
        popularList.requestLayout();
        popularList.setDividerWidth(DisplayUtils.dpToPx(2.0F));
        // A cell with an article opens that article. A cell without one opens the full
        // popular-articles list.
        popularList.setOnItemClickListener((parent, view, position, id) -> {
            if (popularList.getItemAtPosition(position) instanceof PopularAdapter.Item) {
                PopularAdapter.Item item = ((PopularAdapter.Item) popularList.getItemAtPosition(position));
                if (item.article != null) {
                    TabNavigator.showArticle(item.article.articleId);
                } else {
                    TabNavigator.openPopularArticles(false);
                }
            }
        });

        // adapter
        popularAdapter = new PopularAdapter(fragmentView.getContext());
        popularList.setAdapter(popularAdapter);
        // listener
        popularAdapter.setFetchListener((response, error) -> {
            // A null response, which a fetch error can produce, and an empty list both hide the
            // strip.
            if (response == null || response.articles.isEmpty()) {
                popularList.setVisibility(View.GONE);
            } else {
                popularList.setVisibility(View.VISIBLE);
            }
        });

        // Disables pull-to-refresh while the strip scrolls sideways, so a horizontal drag that
        // also moves vertically does not start a refresh.
        popularList.setOnScrollStateChangedListener(scrollState -> {
            if (scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                swipeRefresh.setEnabled(true);
            } else {
                swipeRefresh.setEnabled(false);
            }
        });
        // Keeps parent views, such as the list and refresh layout, from taking over touches the
        // strip is handling.
        popularList.setOnCustomTouchEvent(() -> popularList.requestDisallowInterceptTouchEvent(true));
        GlinkSdk.getTheme().applyTheme(popularList);
    }

    private void setupMenu(ViewGroup headerView) {
        // Inflated without a parent so that it can be added either to the header or to the
        // floating area.
        menuView = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.item_articles_menu_selector,
                null, false);
        menuRadioGroup = menuView.findViewById(R.id.articles_menu_radio_group);
        RadioButton allArticle = menuView.findViewById(R.id.articles_menu_all_article);
        MenuRadioButton notice = menuView.findViewById(R.id.articles_menu_notice);
        MenuRadioButton event = menuView.findViewById(R.id.articles_menu_event);
        MenuRadioButton tip = menuView.findViewById(R.id.articles_menu_tip);
        // SDK Theme
        GlinkSdk.getTheme().applyTheme(allArticle, false);
        GlinkSdk.getTheme().applyTheme(notice, false);
        GlinkSdk.getTheme().applyTheme(event, false);
        GlinkSdk.getTheme().applyTheme(tip, false);
        // List Menu
        menuView.findViewById(R.id.menu_list_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                MenuSelectDialog.show(fragmentView.getContext(), menuId,
                        new MenuSelectDialog.MenuSelectListener() {
                    @Override
                    public void onMenuSelected(Menu menu) {
                        TabNavigator.openMenu(menu.getMenuId(), true, false);
                    }
                });
            }
        });

        // Notice is checked before any check listener is attached, so this does not trigger a
        // load. The first bindMenu maps it to noticeMenuId.
        menuRadioGroup.check(R.id.articles_menu_notice);
        headerView.addView(menuView);
    }

    private void bindMenu(Responses.ArticlesMain response) {
        if (response == null) return;
        if (menuView == null) return;

        RadioGroup radioGroup = menuView.findViewById(R.id.articles_menu_radio_group);
        MenuRadioButton notice = menuView.findViewById(R.id.articles_menu_notice);
        MenuRadioButton event = menuView.findViewById(R.id.articles_menu_event);
        MenuRadioButton tip = menuView.findViewById(R.id.articles_menu_tip);

        // Shows or hides the "new" marks on the notice and event tabs according to the response
        // flags.
        notice.setNewVisible(response.hasNewNoticeArticle);
        event.setNewVisible(response.hasNewEventArticle);
        // A tipMenuId of -1 means there is no tip menu, so its tab is hidden.
        if (response.tipMenuId == -1) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
        }

        // Syncs menuId with whichever tab is checked before loadArticles lists articles.
        updateMenuId(radioGroup.getCheckedRadioButtonId(), response);
        // 리스너는 처음 받은 응답으로 한 번만 만듭니다.
        if (menuCheckedListener == null) {
            menuCheckedListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    shouldScrollToTop = false;
                    savedScrollTop = 0;

                    // The header is the first child only while the list's top is on screen. In
                    // that case the position is kept and may be adjusted after loading. Otherwise
                    // the old articles are cleared and the menu goes back into the header.
                    if (articlesAdapter.getCount() > 0
                            && fragmentView.getListView().getChildAt(0) == headerContainer) {
                        // Whether to scroll at all is decided by the SDK setting. savedScrollTop
                        // stays 0 when the header is exactly at the top, which selects the smooth
                        // scroll in onArticlesLoaded.
                        shouldScrollToTop = GlinkSdk.shouldScrollToMenu();
                        if (headerContainer.getTop() != 0) {
                            savedScrollTop = headerContainer.getTop();
                        }
                    } else {
                        articlesAdapter.clear();
                        scrollLayout.removeFloatingView(menuView);
                        if (menuView.getParent() == null) {
                            headerContainer.addView(menuView);
                        }
                    }
                    updateMenuId(checkedId, response);
                    TabNavigator.showLoading();
                    // Only the article pages reload here; the main-screen request is not repeated.
                    articlesAdapter.loadArticles(menuId, false);
                    // Track Page Enter.
                    trackSceneEnter();
                }
            };
        }

        // Reattaching the same listener is harmless on refresh; it stays on the group until
        // replaced.
        radioGroup.setOnCheckedChangeListener(menuCheckedListener);
    }

    private void updateMenuId(int checkedId, Responses.ArticlesMain response) {
        // Maps a tab to its menu. For example, checking event sets menuId to response.eventMenuId.
        // An id not in the list leaves menuId unchanged.
        if (checkedId == R.id.articles_menu_all_article) {
            menuId = 0;
        } else if (checkedId == R.id.articles_menu_notice) {
            menuId = response.noticeMenuId;
        } else if (checkedId == R.id.articles_menu_event) {
            menuId = response.eventMenuId;
        } else if (checkedId == R.id.articles_menu_tip) {
            menuId = response.tipMenuId;
        }
    }

    private void trackMenuClick() {
        // Logs the write-button click under the checked tab, or logs nothing when no known tab is
        // checked.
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

    private void trackSceneEnter() {
        // Called from onResume, onShown and tab changes. It logs nothing before setupMenu has
        // built the radio group.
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
