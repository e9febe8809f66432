package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.article.individual.boardmenu.BoardArticlesPresenter;
import com.naver.plug.ui.base.ListFragmentView;

import app.strings.NativeStrings;

/**
 * One board's article list with its header (board name and chooser), refresh and write button.
 * The board number comes in the arguments under the key the presenter reads.
 */
public class IndividualArticlesBoardFragmentView extends ListFragmentView {

    /** A page of a board's posts has been loaded. */
    public static class PostsLoadedEvent {
    }

    private ArticlesPresenter presenter;

    public IndividualArticlesBoardFragmentView(Context context, Bundle arguments) {
        super(context);
        setArguments(arguments);
    }

    public static IndividualArticlesBoardFragmentView newInstance(Context context, int boardNo) {
        Bundle arguments = new Bundle();
        arguments.putInt(NativeStrings.get(23126), boardNo);
        arguments.putBoolean(NativeStrings.get(23127), true);
        return new IndividualArticlesBoardFragmentView(context, arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_articles_board, container, false);
    }

    @Override
    protected void onViewCreated() {
        presenter = BoardArticlesPresenter.create(this);
        presenter.init();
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
        presenter.onItemClick(listView, view, position, id);
    }

    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
