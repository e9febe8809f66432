/*
 * Pages through one member's articles in a profile tab by handing the work to a presenter. The
 * presenter is ProfileArticlesPresenterImpl when GlinkSdk.isPlug() holds and
 * ProfileArticlesPresenter otherwise. The view makes the presenter once, from open(), and sets it
 * up right away. Row clicks go to the presenter, and the presenter calls back onArticlesLoaded to
 * clear an error and getStringResource to read text. This screen does not forward window attach or
 * detach to its presenter.
 */
package com.naver.plug.ui.article.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.ui.article.profile.articles.ProfileArticlesPresenter;
import com.naver.plug.ui.article.profile.articles2.ProfileArticlesPresenterImpl;
import com.naver.plug.ui.base.ListFragmentView;

/**
 * The articles of one member in one profile tab (written, commented, liked), page by page. The
 * flavour in force chooses the presenter.
 */
public class ProfileArticlesFragmentView extends ListFragmentView {
    private ProfileArticlesContract presenter;

    public ProfileArticlesFragmentView(Context context, Bundle arguments) {
        super(context);
        setArguments(arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_profile_articles, container, false);
    }

    @Override
    protected void onViewCreated() {
        presenter = GlinkSdk.isPlug() ? ProfileArticlesPresenterImpl.create(this) : ProfileArticlesPresenter.create(this);
        // setUp is the cafe name; for a presenter that implements init instead, the contract's
        // default forwards the call to init.
        presenter.setUp();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }

    /** A page has been shown: the list replaces any error. */
    public void onArticlesLoaded() {
        hideError();
    }

    /**
     * Resolves a string resource through the view's context for the presenter, which holds no
     * context of its own here.
     */
    public String getStringResource(int id) {
        return getContext().getString(id);
    }
}
