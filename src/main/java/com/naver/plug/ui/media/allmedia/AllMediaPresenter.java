/*
 * Drives the all-photos or all-videos list screen. init builds the header, a grid adapter over an
 * ArticleMediaList for the menu type, and pull-to-refresh. onResume and onPause attach and detach
 * the load callback, and onResume loads when the list is empty. loadData requests the cafe info
 * and on success reloads the data source; its callback then refreshes the adapter and stops the
 * spinner. Clicks from the view open the media viewer or the article, or scroll to the selected
 * media. init must run before onResume, since dataSource and swipeRefresh are set there.
 */
package com.naver.plug.ui.media.allmedia;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.api.response.ArticleListResponse;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.media.MediaPresenter;
import com.naver.plug.ui.media.MediaSource;

public class AllMediaPresenter implements MediaPresenter {
    private AllMediaFragmentView view;
    private Menu menu;
    private MediaSource dataSource;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Used by scrollToMedia for row math; init passes a separately computed local to the adapter,
     * and both use the same orientation rule.
     */
    private int columnCount = GlinkSdk.isLandscape() ? 3 : 2;

    private AllMediaPresenter(AllMediaFragmentView view, Menu menu) {
        this.view = view;
        this.menu = menu;
    }

    public static MediaPresenter create(AllMediaFragmentView view) {
        Menu menu = view.getMenu();
        return new AllMediaPresenter(view, menu);
    }

    @Override
    public void init() {
        // Inflating with the list as parent but without attaching gives the header layout params,
        // which the next line edits.
        View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_media_header, getListView(), false);
        headerView.getLayoutParams().height = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 64f : 56f);
        getListView().addHeaderView(headerView);
        // The empty view is hidden so the empty message does not flash before the first load
        // finishes.
        getListView().getEmptyView().setVisibility(View.INVISIBLE);

        int columnCount = GlinkSdk.isLandscape() ? 3 : 2;
        dataSource = new ArticleMediaList(view.getContext(), menu.getType());
        view.setListAdapter(new AllMediaAdapter(view.getContext(), columnCount, dataSource));

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        swipeRefresh.setOnRefreshListener(RefreshListener.create(this));
        swipeRefresh.setProgressViewOffset(false, DisplayUtils.dpToPx(48), DisplayUtils.dpToPx(112));

        view.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.article_empty);
        ArticleButtonHelper.setupBackButton(view.findViewById(R.id.back), false);
        ArticleButtonHelper.setupWriteButton(view.findViewById(R.id.article_write), -1, WriteClickListener.create(this));
    }

    @Override
    public void onResume() {
        dataSource.addListener(dataListener);
        // Data is loaded only when the source is empty, so returning to the screen keeps the
        // existing list.
        if (dataSource.isEmpty()) {
            loadData();
        }

        trackSceneEnter();
    }

    @Override
    public void onPause() {
        // Once the listener is removed, loads that finish while paused no longer touch the adapter
        // or the refresh spinner.
        dataSource.removeListener(dataListener);
    }

    @Override
    public void loadData() {
        // The data source is reloaded only after the cafe info request succeeds; a failure shows
        // the error view instead.
        ApiRequests.requestCafeInfo(view.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                view.showContent();
                dataSource.reload();
            }

            @Override
            public void onFailure(PlugError error) {
                view.showError(error);
            }
        });
        // The menu name is fetched only when it is missing, in parallel with the cafe info
        // request, choosing the photos or videos label by menu type.
        if (TextUtils.isEmpty(menu.getMenuName())) {
            ApiRequests.menusRequest.execute(view.getContext(), new RequestListener<Responses.MenusResponse>() {
                @Override
                public void onSuccess(Responses.MenusResponse response) {
                    applyMenuName(response);
                }

                public void applyMenuName(Responses.MenusResponse response) {
                    menu.setMenuName(menu.getType() == Menu.Type.IMAGES
                            ? response.metadata.allPhotos
                            : response.metadata.allVideos);
                }
            });
        }
    }

    @Override
    public void onRetry() {
        view.refresh();
        trackSceneEnter();
    }

    @Override
    public ListView getListView() {
        return this.view.getListView();
    }

    @Override
    public ListAdapter getListAdapter() {
        return this.view.getListAdapter();
    }

    @Override
    public void onMediaClicked(ArticleMedia media) {
        // The viewer opens only for media in this source without an error, starting at its index
        // in a binder over the same source.
        if (dataSource.contains(media) && !media.hasError(false)) {
            int index = dataSource.indexOf(media);
            MediaListBinder binder = new MediaListBinder(dataSource);
            MediaViewerLauncher.showDialog(MediaViewerDialog.newInstance(view.getContext(),
                    MediaViewerDialog.From.ALL_MEDIA, binder, index));
        }
    }

    @Override
    public void onArticleClicked(ArticleMedia media) {
        // Opening the article uses hasError(true), a check separate from the viewer's.
        if (dataSource.contains(media) && !media.hasError(true)) {
            TabNavigator.showArticle(media.articleId);
        }
    }

    @Override
    public void onMootDataLoaded(MootResponses.MootMediaResponse.Data moot) {
    }

    @Override
    public void onMootDataUpdated(MootResponses.MootMediaResponse.Data data) {
    }

    @Override
    public void onMootDataRemoved(MootResponses.MootMediaResponse.Data data) {
    }

    @Override
    public void onMediaSelected(ArticleMedia media) {
        // Media from another source is ignored.
        if (dataSource.contains(media)) {
            scrollToMedia(media);
        }
    }

    private ArticleMediaList.LoadCallback dataListener = new ArticleMediaList.LoadCallback() {
        @Override
        public void onResult(ArticleListResponse response, PlugError error) {
            // A null response means the load failed; the spinner is stopped in both cases.
            if (response != null) {
                ((AllMediaAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                view.showError(error);
            }
            swipeRefresh.setRefreshing(false);
        }
    };

    @Override
    public void trackSceneEnter() {
        // Nothing is logged without a menu, and menu types other than IMAGES and VIDEOS are not
        // logged.
        if (menu == null) {
            return;
        }
        if (menu.getType() == Menu.Type.IMAGES) {
            JackpotLogger.logSceneEnter(JackpotEvent.SCENE_ENTER.MEDIA_IMAGE_LIST);
        } else if (menu.getType() == Menu.Type.VIDEOS) {
            JackpotLogger.logSceneEnter(JackpotEvent.SCENE_ENTER.MEDIA_VIDEO_LIST);
        }
    }

    @Override
    public void trackPostClick() {
        if (menu == null) {
            return;
        }
        if (menu.getType() == Menu.Type.IMAGES) {
            JackpotLogger.logClick(JackpotEvent.CLICK.MEDIA_IMAGE_LIST_POST);
        } else if (menu.getType() == Menu.Type.VIDEOS) {
            JackpotLogger.logClick(JackpotEvent.CLICK.MEDIA_VIDEO_LIST_POST);
        }
    }

    private void scrollToMedia(ArticleMedia media) {
        // Does nothing when the media is already selected. Otherwise it selects it and jumps to
        // its grid row, the index divided by columnCount plus the header count; e.g. index 5, 3
        // columns and 1 header give row 2.
        if (media != null && !media.equals(((AllMediaAdapter) view.getListAdapter()).getSelectedMedia())) {
            ((AllMediaAdapter) view.getListAdapter()).setSelectedMedia(media);
            int position = dataSource.indexOf(media) / columnCount + view.getListView().getHeaderViewsCount();
            view.getListView().setSelection(position);
        }
    }
}
