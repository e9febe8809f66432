/*
 * Screen of one cafe article that forwards its life cycle to a presenter: the presenter is made
 * once the view exists, resumed on attach, paused on detach and destroyed on close. The article id
 * is fixed at construction and offered through getArticleId.
 */
package com.naver.plug.ui.article.detail.cafe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.base.ListFragmentView;

/**
 * One article of the cafe, its page in a web view (CafeWebViewArticleDetailFragmentImpl).
 */
public class CafeWebViewArticleDetailFragmentView extends ListFragmentView {

    private final int articleId;
    private CafeWebViewArticleDetailPresenter presenter;

    public CafeWebViewArticleDetailFragmentView(Context context, int articleId) {
        super(context);
        this.articleId = articleId;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_article_detail_web, container, false);
    }

    @Override
    protected void onViewCreated() {
        // presenter is set only here, so onAttached, onDetached and close need this to have run
        // first.
        presenter = CafeWebViewArticleDetailFragmentImpl.create(this);
        presenter.initView();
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
    public void close() {
        super.close();
        // Destroyed only after the base class has closed the view.
        presenter.onDestroy();
    }
}
