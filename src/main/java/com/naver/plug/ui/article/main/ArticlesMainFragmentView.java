package com.naver.plug.ui.article.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.article.main.listeners.ArticlesMainPresenterImpl;
import com.naver.plug.ui.base.ListFragmentView;
import com.squareup.otto.Subscribe;

/**
 * The home tab: the main article list with the popular row and the menu selector.
 */
public class ArticlesMainFragmentView extends ListFragmentView {
    private ArticlesMainPresenter presenter;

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
        presenter = ArticlesMainPresenterImpl.create(this);
        presenter.onViewCreated();
    }

    @Override
    protected void onAttached() {
        presenter.onResume();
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
        presenter.onArticleMenuClick(event);
    }
}
