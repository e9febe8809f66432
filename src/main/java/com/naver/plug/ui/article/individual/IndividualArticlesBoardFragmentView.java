/*
 * Shows the posts of one board by handing each step to a presenter chosen when the content is
 * built: BoardArticlesPresenter when GlinkSdk.isPlug() holds, ArticlesBoardPresenter otherwise.
 * ListFragmentView.open() calls onViewCreated once, and that call makes the presenter and runs its
 * init. Coming onto the window then resumes the presenter, leaving pauses it, and row clicks go to
 * its onItemClick.
 */
package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.ui.article.individual.board.ArticlesBoardPresenter;
import com.naver.plug.ui.article.individual.boardmenu.BoardArticlesPresenter;
import com.naver.plug.ui.base.ListFragmentView;

import app.strings.NativeStrings;

/**
 * The article list of one board (menu), with its header, the write button and the menu picker.
 * The flavour in force chooses the presenter: the lounge's boards or the cafe's menus.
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

    /**
     * Builds the arguments a board screen reads: the board number and a flag set to true, each
     * stored under a key taken from NativeStrings.
     */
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
        if (GlinkSdk.isPlug()) {
            presenter = BoardArticlesPresenter.create(this);
        } else {
            presenter = ArticlesBoardPresenter.create(this);
            // Only the ArticlesBoardPresenter path hides the progress view here, and it does so
            // before init. On the other path the progress view stays until something calls
            // hideLoading.
            hideLoading();
        }
        presenter.init();
    }

    @Override
    protected void onAttached() {
        // presenter is set only in onViewCreated, so open() must run before the view reaches the
        // window, or this call meets a null presenter.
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

    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
