/*
 * Shows the home tab's article list by delegating to a presenter chosen in onViewCreated: the
 * articlelist ArticlesMainPresenter when GlinkSdk.isPlug() holds, ArticlesMainPresenterImpl
 * otherwise. The view creates the presenter and builds its views once, from
 * ListFragmentView.open(). While the view is on the window, it listens on the event bus and passes
 * MenuEvents to the presenter. Row clicks go to the presenter too, and onLoadFinished lets the
 * presenter clear an earlier error.
 */
package com.naver.plug.ui.article.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.article.main.listeners.ArticlesMainPresenterImpl;
import com.naver.plug.ui.base.ListFragmentView;
import com.squareup.otto.Subscribe;

/**
 * The home tab: the main article list with the popular row and the menu selector, the write
 * button and an error view. The flavour in force chooses the presenter.
 */
public class ArticlesMainFragmentView extends ListFragmentView {
    private ArticlesMainContract presenter;

    public ArticlesMainFragmentView(Context context, Bundle arguments) {
        super(context);
        setArguments(arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_articles_main, container, false);
    }

    @Override
    protected void onViewCreated() {
        presenter = GlinkSdk.isPlug()
                ? com.naver.plug.ui.article.main.articlelist.ArticlesMainPresenter.create(this)
                : ArticlesMainPresenterImpl.create(this);
        // Calls the cafe presenter's name directly; the contract's default forwards it to
        // setupViews for the lounge presenter.
        presenter.onViewCreated();
    }

    @Override
    protected void onAttached() {
        presenter.onResume();
        // The presenter is resumed before the bus subscription starts. onDetached undoes the two
        // steps in the reverse order, so MenuEvents reach the presenter only while it is resumed.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetached() {
        EventBusHelper.unregister(this);
        presenter.onPause();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }

    /** The list of a menu has been shown. */
    @Subscribe
    public void onMenuEvent(ArticlesAdapter.MenuEvent event) {
        // Works only while the view is registered, that is, between onAttached and onDetached.
        presenter.onArticleMenuClick(event);
    }

    /** The list has its answer: the error of an earlier load goes. */
    public void onLoadFinished() {
        hideError();
    }
}
