package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.article.individual.board.ArticlesBoardPresenter;
import com.naver.plug.ui.base.ListFragmentView;

/**
 * The article list of one board (menu), with its header, the write button and the menu picker.
 */
public class IndividualArticlesBoardFragmentView extends ListFragmentView {

    private ArticlesPresenter presenter;

    public IndividualArticlesBoardFragmentView(Context context, Bundle arguments) {
        super(context);
        setArguments(arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_articles_board, container, false);
    }

    @Override
    protected void onViewCreated() {
        presenter = ArticlesBoardPresenter.create(this);
        presenter.init();
    }

    @Override
    protected void onAttached() {
        presenter.resume();
    }

    @Override
    protected void onDetached() {
        presenter.pause();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }
}
