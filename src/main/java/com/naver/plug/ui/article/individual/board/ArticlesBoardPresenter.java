/*
 * Runs a board screen that lists one menu's articles in a ListView, with an inflated header, a
 * pull-to-refresh layout and a write button. init must run first: it reads the menu id and header
 * flag from the view's arguments, builds the adapter and wires the small listener classes that
 * call back into the static helpers here. resume registers the adapter on the event bus and calls
 * setMenuId, which fetches the menu setting and then asks the adapter to load articles. The
 * adapter's result comes back through onMenuLoaded, which shows the list or an error and stops the
 * refresh spinner.
 */
package com.naver.plug.ui.article.individual.board;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.individual.ArticlesPresenter;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;

import app.strings.NativeStrings;

public class ArticlesBoardPresenter implements ArticlesPresenter {

	private IndividualArticlesBoardFragmentView boardView;
	private SwipeRefreshLayout refreshLayout;
	private ArticlesAdapter adapter;
	/**
	 * Stays 0 when the view has no arguments; loadMenuSetting treats -1 as having no menu and
	 * shows a message instead of loading.
	 */
	private int menuId;
	/**
	 * Passed to the back-button setup in setupHeader; false when no arguments were given.
	 */
	private boolean hasHeader;
	/**
	 * Hidden before each full load in loadMenuSetting and shown again when page 1 arrives in
	 * onMenuLoaded.
	 */
	private View headerView;

	private ArticlesBoardPresenter(IndividualArticlesBoardFragmentView boardView) {
		this.boardView = boardView;
	}
	
	public static ArticlesPresenter create(IndividualArticlesBoardFragmentView boardView) {
		return new ArticlesBoardPresenter(boardView);
	}

	@Override
	public void init() {
		// Without arguments both fields keep their defaults, 0 and false.
		if (boardView.getArguments() != null) {
			menuId = boardView.getArguments().getInt(NativeStrings.get(13741));
			hasHeader = boardView.getArguments().getBoolean(NativeStrings.get(13742));
		}
		// attachToRoot is false so that addHeaderView, on the next line, is what puts the header
		// into the list.
		headerView = LayoutInflater.from(boardView.getContext()).inflate(R.layout.item_articles_header, boardView.getListView(), false);
		boardView.getListView().addHeaderView(headerView);
		adapter = new ArticlesAdapter(boardView.getContext());
		// Load results from the adapter come back through ArticlesAdapterListener into
		// onMenuLoaded.
		adapter.setLoadListener(ArticlesAdapterListener.create(ArticlesBoardPresenter.this));
		adapter.setListView(boardView.getListView());
		refreshLayout = (SwipeRefreshLayout) boardView.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
		// A swipe calls reloadArticles, which loads the current menu with false as the second
		// flag, not true as loadMenuSetting passes.
		refreshLayout.setOnRefreshListener(RefreshListener.create(ArticlesBoardPresenter.this));

		// setupHeader uses menuId for the write button, so it has to run after the arguments are
		// read above.
		setupHeader(boardView);
	}

    /**
     * An error only shows the error view and stops the refresh spinner; it does not reset the list.
     * The header is bound only when page is 1.
     */
    public static void onMenuLoaded(ArticlesBoardPresenter presenter, int page, Responses.MenuResponse response, PlugError error) {
        if (error != null) {
            presenter.boardView.showError(error);
            presenter.refreshLayout.setRefreshing(false);
        } else {
            presenter.boardView.hideError();

            // With page 2 or later, the header keeps the text and click listeners it got from the
            // page-1 bind.
            if (page == 1) {
                presenter.bindMenuHeader(presenter.headerView, response);
                presenter.headerView.setVisibility(View.VISIBLE);
            }
            // Undoes the GONE that loadMenuSetting sets before a full load; this happens for every
            // successful page.
            presenter.boardView.getListView().setVisibility(View.VISIBLE);
            presenter.refreshLayout.setRefreshing(false);
        }
    }

    public static void reloadArticles(ArticlesBoardPresenter presenter) {
        // Drops any checked row so an old selection does not carry over into the reloaded list.
        presenter.boardView.getListView().clearChoices();
        presenter.adapter.loadArticles(presenter.menuId, false);
    }

	@Override
	public void resume() {
		// Registering here and unregistering in pause keep the adapter subscribed only while the
		// screen is resumed.
		EventBusHelper.register(adapter);
        // Passing the current id means setMenuId loads only while the adapter is empty, as on the
        // first resume; later resumes with loaded articles change nothing.
        setMenuId(menuId);
	}

	@Override
	public void pause() {
		EventBusHelper.unregister(adapter);
	}

	@Override
	public void loadMenuSetting() {
		// No request is made for a view that is not attached to a window.
		if (!boardView.isAttachedToWindow()) {
			return;
		}
		ApiRequests.requestMenuSetting(boardView.getContext(), new RequestListener<Response>() {

			@Override
			public void onSuccess(Response response) {
				// The menu id is read when the response arrives, so a change made while the
				// request was running is the one used.
				if (getMenuId(ArticlesBoardPresenter.this) == -1) {
					getBoardView(ArticlesBoardPresenter.this).showMessage(R.string.no_menu_setting_message);
				} else {
					int currentMenu = getMenuId(ArticlesBoardPresenter.this);
					Responses.MenuSettingResponse menuSetting = (Responses.MenuSettingResponse) response;
					// The back button is hidden when the current menu is the event menu or the
					// notice menu named in the setting.
					if (currentMenu == menuSetting.eventMenuId || getMenuId(ArticlesBoardPresenter.this) == menuSetting.noticeMenuId) {
						getBoardView(ArticlesBoardPresenter.this).findViewById(R.id.back).setVisibility(View.GONE);
					}
					
					// Header and list stay hidden until onMenuLoaded reports a successful load.
					getHeaderView(ArticlesBoardPresenter.this).setVisibility(View.GONE);
					getBoardView(ArticlesBoardPresenter.this).getListView().setVisibility(View.GONE);
					getBoardView(ArticlesBoardPresenter.this).getListView().clearChoices();
					getAdapter(ArticlesBoardPresenter.this).loadArticles(getMenuId(ArticlesBoardPresenter.this), true);

                    // Logged once for each successful setting fetch that goes on to a load.
                    JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_OTHERS);
				}
			}

			@Override
			public void onFailure(PlugError error) {
				// A failed setting fetch only shows the error; the list and header keep their
				// current state.
				getBoardView(ArticlesBoardPresenter.this).showError(error);
			}
		});
	}

    /**
     * Static accessors let the listener classes and the anonymous request callback read this
     * presenter's fields.
     */
    public static IndividualArticlesBoardFragmentView getBoardView(ArticlesBoardPresenter presenter) {
        return presenter.boardView;
    }

    public static View getHeaderView(ArticlesBoardPresenter presenter) {
        return presenter.headerView;
    }

    public static ArticlesAdapter getAdapter(ArticlesBoardPresenter presenter) {
        return presenter.adapter;
    }

	@Override
	public void onItemClick(ListView l, View v, int position, long id) {
		// Positions include the header added in init, so the item is taken from the ListView, not
		// the adapter, and non-article rows such as the header are ignored.
		if (l.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
			TabNavigator.showArticle(((ArticlesAdapter.ArticleItem) l.getItemAtPosition(position)).article.articleId);
		}
	}

	private void setupHeader(View view) {
		ArticleButtonHelper.setupBackButton(view.findViewById(R.id.back), hasHeader);
		View writeButton = view.findViewById(R.id.article_write);
		writeButton.setVisibility(View.VISIBLE);
		// The write listener only logs the click through trackWriteClick.
		ArticleButtonHelper.setupWriteButton(writeButton, menuId, WriteButtonListener.getInstance());
	}

    public static void trackWriteClick() {
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_OTHERS_POST);
    }

	public void setMenuId(int menuId) {
		// For example, with menu 5 showing 20 items, setMenuId(5) returns at once, while
		// setMenuId(7), or setMenuId(5) on an empty adapter, stores the id and fetches the menu
		// setting again.
		if (adapter.getCount() > 0 && this.menuId == menuId) {
			return;
		}
		this.menuId = menuId;
		loadMenuSetting();
	}

	private void bindMenuHeader(View header, Responses.MenuResponse response) {
		TextView navigation = (TextView) header.findViewById(R.id.menu_name);
		navigation.setText(response.menu.getMenuName());
		// New listener objects are made on each page-1 bind and replace the ones already set.
		header.findViewById(R.id.menu_list_button).setOnClickListener(new MenuButtonClickListener(ArticlesBoardPresenter.this));
		// The list button's listener is set in every case; only when menu selection is enabled
		// does the name get a down arrow, 6 dp of padding and its own click handler.
		if (GlinkSdk.isMenuSelectEnabled()) {
			navigation.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.0f));
			navigation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cf_blt_arrow_down, 0);
			navigation.setOnClickListener(new MenuNameClickListener(ArticlesBoardPresenter.this));
		}
	}

    public static int getMenuId(ArticlesBoardPresenter presenter) {
        return presenter.menuId;
    }
}
