/*
 * Drives the all-media grid screen for an AllMediaFragmentView. setupView adds the header, creates
 * a MootMediaList for the menu type with a MediaGridAdapter over it, and wires pull-to-refresh and
 * the back and write buttons. onStart registers loadListener on the source and loads when the
 * source is empty; each result refreshes the grid or shows the error, then stops the refresh
 * spinner, and onStop unregisters the listener. setupView must run before onStart, since
 * mediaSource and refreshLayout are created there. Opening an item starts the media viewer at its
 * index, and selecting one highlights it and scrolls its row into view.
 */
package com.naver.plug.ui.media.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleButtonHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.MediaViewerLauncher;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.media.MediaPresenter;
import com.naver.plug.ui.media.MediaSource;

public class MediaListPresenter implements MediaPresenter {
    /**
     * Columns per row as used by scrollToData; setupView picks the adapter's count the same way,
     * so the two agree while the orientation stays the same.
     */
    private int columnCount = GlinkSdk.isLandscape() ? 3 : 2;
    private AllMediaFragmentView view;
    private Menu menu;
    private MediaSource mediaSource;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Registered only between onStart and onStop, so results that arrive while the screen is
     * stopped are not applied to the view.
     */
    private MootMediaList.MediaListener loadListener = new MootMediaList.MediaListener() {
        @Override
        public void onMediaLoaded(MootResponses.MootMediaResponse response, PlugError error) {
            // A null response marks a failed load; the spinner stops in both cases, so a
            // pull-to-refresh does not keep spinning.
            if (response != null) {
                ((MediaGridAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                view.showError(error);
            }
            refreshLayout.setRefreshing(false);
        }
    };

    private MediaListPresenter(AllMediaFragmentView view, Menu menu) {
        this.view = view;
        this.menu = menu;
    }

    public static MediaPresenter create(AllMediaFragmentView view) {
        return new MediaListPresenter(view, view.getMenu());
    }

    @Override
    public void setupView() {
        // Inflating with the list as parent gives the header layout params, so the height can be
        // set before it is added; 64dp in landscape, 56dp in portrait.
        View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_media_header, getListView(), false);
        headerView.getLayoutParams().height = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 64.0F : 56.0F);
        getListView().addHeaderView(headerView);
        getListView().getEmptyView().setVisibility(View.INVISIBLE);

        int columnCount = GlinkSdk.isLandscape() ? 3 : 2;
        mediaSource = new MootMediaList(menu.getType());
        view.setListAdapter(new MediaGridAdapter(view.getContext(), columnCount, mediaSource));

        refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        refreshLayout.setColorSchemeColors(GlinkSdk.getTheme().themeColor);
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));
        refreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(112.0F));

        view.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.article_empty);

        ArticleButtonHelper.setupBackButton(view.findViewById(R.id.back), false);
        // The write button only sends the click statistics event, through WriteClickListener.
        ArticleButtonHelper.setupWriteButton(view.findViewById(R.id.article_write), -1, WriteClickListener.create(this));
    }

    @Override
    public void onStart() {
        mediaSource.addListener(loadListener);

        // Only an empty source is loaded, so coming back to the screen keeps the pages already
        // loaded.
        if (mediaSource.isEmpty()) {
            reload();
        }

        sendEnterEvent();
    }

    @Override
    public void onStop() {
        mediaSource.removeListener(loadListener);
    }

    @Override
    public void reload() {
        // Also reached from pull-to-refresh through RefreshListener.
        mediaSource.reload();
    }

    @Override
    public void onRefreshView() {
        view.refresh();
        sendEnterEvent();
    }

    @Override
    public ListView getListView() {
        return view.getListView();
    }

    @Override
    public ListAdapter getListAdapter() {
        return view.getListAdapter();
    }

    @Override
    public void onMediaClicked(ArticleMedia media) {

    }

    @Override
    public void onArticleClicked(ArticleMedia media) {

    }

    @Override
    public void onMediaSelected(ArticleMedia media) {

    }

    @Override
    public void onMediaOpened(MootResponses.MootMediaResponse.Data data) {
        int position = mediaSource.indexOf(data);
        // An item not found in the source is ignored, so the viewer never opens at an invalid
        // position.
        if (position == -1) {
            return;
        }

        // The viewer reads the list through MediaSourceAdapter, starting at the clicked item's
        // index.
        MediaSourceAdapter listDataSource = new MediaSourceAdapter(mediaSource);
        MediaViewerLauncher.showViewer(MootMediaViewerDialog.newInstance(view.getContext(), MootMediaViewerDialog.From.ALL_MEDIA, listDataSource, position));
    }

    @Override
    public void onPostClicked(MootResponses.MootMediaResponse.Data data) {
        // Photo and video items take their post number from different parts of the data.
        if (data.isPhotoItem()) {
            TabNavigator.showArticle(data.postImage.postNo);
        }
        if (data.isVideoItem()) {
            TabNavigator.showArticle(data.postVideo.postNo);
        }
    }

    @Override
    public void onDataSelected(MootResponses.MootMediaResponse.Data data) {
        // Items that are not in this source are ignored.
        if (mediaSource.containsData(data)) {
            scrollToData(data);
        }
    }

    @Override
    public void sendEnterEvent() {
        if (menu != null) {
            if (menu.getType() == Menu.Type.IMAGES) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.MEDIA_IMAGE_LIST);
            } else if (menu.getType() == Menu.Type.VIDEOS) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.MEDIA_VIDEO_LIST);
            }
        }
    }

    @Override
    public void sendClickEvent() {
        if (menu != null) {
            if (menu.getType() == Menu.Type.IMAGES) {
                JackpotLogger.log(JackpotEvent.CLICK.MEDIA_IMAGE_LIST_POST);
            } else if (menu.getType() == Menu.Type.VIDEOS) {
                JackpotLogger.log(JackpotEvent.CLICK.MEDIA_VIDEO_LIST_POST);
            }
        }
    }

    private void scrollToData(MootResponses.MootMediaResponse.Data data) {
        // Skips when the item is already selected, which avoids a needless repaint and scroll.
        if (data == null || data.equals(((MediaGridAdapter) getListAdapter()).getSelected())) {
            return;
        }
        ((MediaGridAdapter) getListAdapter()).setSelected(data);
        // Item index to list row: index 7 with 2 columns is grid row 3, and adding 1 header row
        // gives list position 4.
        int position = mediaSource.indexOf(data) / columnCount + view.getListView().getHeaderViewsCount();
        view.getListView().setSelection(position);
    }
}
