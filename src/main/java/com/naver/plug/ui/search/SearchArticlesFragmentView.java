/*
 * Hosts the article search as a list view whose set-up, row clicks and loading are handled by a
 * SearchPresenter created in onViewCreated. While the view is attached, it is on the event bus and
 * the presenter is started; onDetached stops the presenter and then unregisters. The view gives
 * the presenter helpers for strings, the keyboard and the empty message. It also offers a choice
 * dialog whose answer comes back over the bus as an ItemSelectedEvent and runs the matching
 * Runnable.
 */
package com.naver.plug.ui.search;

import android.content.Context;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.ui.base.ListFragmentView;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.naver.plug.ui.search.articles.ArticlesSearchPresenter;
import com.naver.plug.ui.search.article.ArticleSearchPresenter;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The article search: the query, the search history, the results of a menu (all menus by
 * default) and the sort order. The list's empty view carries the same search head as the list.
 */
public class SearchArticlesFragmentView extends ListFragmentView {
    private final Menu menu;
    private SearchPresenter presenter;
    /**
     * Options of the last choice dialog shown, in the order shown. Positions in selection events
     * index into this list.
     */
    private List<Pair<String, Runnable>> options;
    /**
     * Null until the first showSelectDialog. equals(null) is false, so no selection event runs an
     * option before then.
     */
    private String optionsTag;

    public SearchArticlesFragmentView(Context context, Menu menu) {
        super(context);
        this.menu = menu;
        setArguments(new Bundle());
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_articles, container, false);
    }

    @Override
    protected void onViewCreated() {
        getListView().setEmptyView(findViewById(R.id.empty_contents));
        // isPlug picks ArticleSearchPresenter, and otherwise ArticlesSearchPresenter. init runs
        // after the empty view is set on the list.
        presenter = GlinkSdk.isPlug() ? ArticleSearchPresenter.create(this) : ArticlesSearchPresenter.create(this);
        presenter.init();
    }

    @Override
    protected void onAttached() {
        EventBusHelper.register(this);
        presenter.onStart();
    }

    @Override
    protected void onDetached() {
        presenter.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Only the list view and the position reach the presenter; the row view and the id are
        // dropped.
        presenter.onListItemClick(listView, position);
    }

    /** The part of the empty view below the search head: its image and message. */
    public View getEmptyContentsLayout() {
        return findViewById(R.id.empty_message_layout);
    }

    public void setEmptyMessage(int drawableId, int messageId) {
        ((ImageView) findViewById(R.id.empty_image)).setImageResource(drawableId);
        ((TextView) findViewById(R.id.empty_message)).setText(messageId);
    }

    public String getString(int id) {
        return getContext().getString(id);
    }

    public String getFormattedString(int id, Object... arguments) {
        return getContext().getString(id, arguments);
    }

    public void hideKeyboard(View field) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field must be attached to a window, since hideSoftInputFromWindow is given that
        // field's window token.
        manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** The community's state is back: the error goes. */
    public void showContent() {
        hideError();
    }

    /** A search history entry was deleted. */
    public void onHistoryDeleted() {
        // Clears the list's checked rows, so no row stays marked after the history changes.
        getListView().clearChoices();
    }

    /** Lists the options by name; the chosen one runs. */
    public void showSelectDialog(String title, List<Pair<String, Runnable>> options) {
        this.options = options;
        // The tag is the same on every call, so an answer is always matched against the newest
        // options.
        this.optionsTag = SearchArticlesFragmentView.class.getName() + "#options";
        List<String> names = new ArrayList<>();
        // The names keep the options' order, so dialog position i is options entry i. For example,
        // with options [(Delete, a), (Share, b)], picking Share at position 1 runs b.
        for (Pair<String, Runnable> option : options) {
            names.add(option.first);
        }
        ItemsDialogFragmentView.show(getContext(), optionsTag, title, names, -1, null);
    }

    @Subscribe
    public void onOptionSelected(ItemsDialogFragmentView.ItemSelectedEvent event) {
        // Other item dialogs post the same event type; this tag check drops their answers.
        if (event.tag.equals(optionsTag)) {
            options.get(event.position).second.run();
        }
    }
}
