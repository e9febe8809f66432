package com.naver.plug.ui.article.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.article.main.articlelist.ArticlesMainPresenter;
import com.naver.plug.ui.base.ListFragmentView;

/**
 * The home tab: the article list with its header (popular row, notice/event/tip/all selector),
 * the write button and an error view. The lounge flavour's presenter drives it.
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
        presenter = ArticlesMainPresenter.create(this);
        presenter.setupViews();
    }

    @Override
    protected void onAttached() {
        presenter.onResume();
    }

    @Override
    protected void onDetached() {
        presenter.onPause();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onMenuItemClick(listView, view, position, id);
    }

    /** The list has its answer: the error of an earlier load goes. */
    public void onLoadFinished() {
        hideError();
    }
}
