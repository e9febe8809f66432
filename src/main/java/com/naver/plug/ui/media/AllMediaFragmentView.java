/*
 * Hosts a media grid as a list view whose content, empty message and taps are driven by a
 * MediaPresenter chosen in onViewCreated. The view is on the event bus only between onAttached and
 * onDetached, so adapter events reach it only while it is attached. Each event is forwarded
 * unchanged to one presenter call. setListAdapter, setEmptyMessage, showContent and refresh change
 * what the grid shows; refresh clears the error and asks the presenter to load again.
 */
package com.naver.plug.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.base.ListFragmentView;
import com.naver.plug.ui.media.allmedia.AllMediaAdapter;
import com.naver.plug.ui.media.allmedia.AllMediaPresenter;
import com.naver.plug.ui.media.list.MediaGridAdapter;
import com.naver.plug.ui.media.list.MediaListPresenter;
import com.squareup.otto.Subscribe;

/**
 * The grid of all images or all videos (the menu's type says which), in rows. The flavour in force
 * chooses the presenter: the lounge's items or the cafe's article media. The grid's taps come back
 * on the bus: a thumbnail opens the viewer, a cell opens its post, and the viewer closing on an
 * item marks it in the grid.
 */
public class AllMediaFragmentView extends ListFragmentView {
    private final Menu menu;
    private MediaPresenter presenter;
    /**
     * The adapter last passed to setListAdapter. It is kept here because getListAdapter returns
     * this instance rather than asking the list view.
     */
    private ListAdapter adapter;

    public AllMediaFragmentView(Context context, Menu menu) {
        super(context);
        this.menu = menu;
        setArguments(new Bundle());
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_all_media, container, false);
    }

    @Override
    protected void onViewCreated() {
        getListView().setEmptyView(findViewById(R.id.empty_contents));
        // init runs only once the empty view is in place, so the list can fall back to it from the
        // presenter's first load on.
        presenter = GlinkSdk.isPlug() ? MediaListPresenter.create(this) : AllMediaPresenter.create(this);
        presenter.init();
    }

    @Override
    protected void onAttached() {
        // Registering before onResume lets events posted during the presenter's resume reach this
        // view; onDetached undoes the two in reverse order. Both rely on onViewCreated having
        // already set presenter.
        EventBusHelper.register(this);
        presenter.onResume();
    }

    @Override
    protected void onDetached() {
        presenter.onPause();
        EventBusHelper.unregister(this);
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // Stored before the list gets it, so getListAdapter returns this exact adapter from then
        // on.
        this.adapter = adapter;
        super.setListAdapter(adapter);
    }

    /** Like a ListFragment's: the adapter given, not the list's wrapper of it with the header. */
    @Override
    public ListAdapter getListAdapter() {
        return adapter;
    }

    public void setEmptyMessage(int drawableId, int messageId) {
        ((ImageView) findViewById(R.id.empty_image)).setImageResource(drawableId);
        ((TextView) findViewById(R.id.empty_message)).setText(messageId);
    }

    /** The community's state is back: the error goes. */
    public void showContent() {
        hideError();
    }

    /** Loads the grid again. */
    public void refresh() {
        hideError();
        // The error is cleared as the new load starts, not when its data arrives.
        presenter.loadData();
    }

    /**
     * The three AllMediaAdapter events carry ArticleMedia and the three MediaGridAdapter events
     * carry lounge Data. Each maps one-to-one onto a presenter call taking that type.
     */
    @Subscribe
    public void onMediaClick(AllMediaAdapter.MediaClickEvent event) {
        presenter.onMediaClicked(event.media);
    }

    @Subscribe
    public void onMediaSelect(AllMediaAdapter.MediaSelectEvent event) {
        presenter.onArticleClicked(event.media);
    }

    @Subscribe
    public void onMediaPreview(AllMediaAdapter.MediaPreviewEvent event) {
        presenter.onMediaSelected(event.media);
    }

    @Subscribe
    public void onThumbnailClick(MediaGridAdapter.ThumbnailClickEvent event) {
        presenter.onMediaOpened(event.data);
    }

    @Subscribe
    public void onShowPost(MediaGridAdapter.ShowPostEvent event) {
        presenter.onPostClicked(event.data);
    }

    @Subscribe
    public void onItemSelect(MediaGridAdapter.ItemSelectEvent event) {
        presenter.onDataSelected(event.data);
    }
}
