/*
 * Adds to FragmentView what a list screen needs: arguments kept in a Bundle, access to the view
 * with id android:id/list and its adapter, and an error text with id error_message. On the first
 * open only, it wires row clicks to onListItemClick and then calls onViewCreated, where subclasses
 * make their presenter. The error methods expect error_message in the layout.
 */
package com.naver.plug.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;

/**
 * A screen of the tab content, most built around a list (the view with id android:id/list), like
 * a ListFragment: its arguments, the list and its adapter, an error text over the list, and the
 * presenter's life cycle (onAttached when it comes on the window, onDetached when it leaves).
 */
public abstract class ListFragmentView extends FragmentView {
    private Bundle arguments;

    public ListFragmentView(Context context) {
        super(context);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public ListView getListView() {
        // Returns null when the layout has no android:id/list view, and then setListAdapter and
        // getListAdapter throw.
        return findViewById(android.R.id.list);
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public ListAdapter getListAdapter() {
        return getListView().getAdapter();
    }

    /** Called once the content is built: the presenter sets up the views. */
    protected abstract void onViewCreated();

    protected void onListItemClick(ListView listView, View view, int position, long id) {
    }

    @Override
    public void open() {
        // The opened state is read before super.open() changes it, so the click wiring and
        // onViewCreated run once per build, not on every call.
        boolean built = isOpened();
        super.open();
        if (!built) {
            // A screen without a list still gets onViewCreated; only the click wiring is skipped.
            if (getListView() != null) {
                getListView().setOnItemClickListener((parent, view, position, id) ->
                        onListItemClick((ListView) parent, view, position, id));
            }
            onViewCreated();
        }
    }

    /** The server's message, or the network error text. */
    public void showError(PlugError error) {
        // A null error, or one without a message, shows the network_error text. Otherwise the
        // server's errorMessage is shown as it is.
        showMessage(error != null && error.hasErrorMessage() ? error.errorMessage : getContext().getString(R.string.network_error));
    }

    public void showError(int messageId) {
        showMessage(getContext().getString(messageId));
    }

    public void showMessage(int messageId) {
        showMessage(getContext().getString(messageId));
    }

    public void showMessage(String message) {
        // Assumes the layout has R.id.error_message; without it, findViewById returns null and the
        // next line throws.
        TextView errorView = findViewById(R.id.error_message);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        findViewById(R.id.error_message).setVisibility(View.GONE);
    }
}
