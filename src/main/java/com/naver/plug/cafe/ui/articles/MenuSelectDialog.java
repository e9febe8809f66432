/*
 * Fetches the cafe's menus, shows their names in an ItemsDialogFragmentView and hands the picked
 * Menu to the listener. The dialog answers through the event bus, so each showing registers a
 * Selection and keeps it in the static pending field. Only one Selection waits at a time, and a
 * new show drops the previous one. The chosen position indexes the same list the names were built
 * from, so names and menus stay aligned.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu picker: the cafe's menus in a dialog, the chosen one handed to the listener.
 */
public class MenuSelectDialog {
    private static final String TAG = MenuSelectDialog.class.getName();
    /**
     * The Selection waiting for an answer, or null. It is static so that a later show can
     * unregister it.
     */
    private static Selection pending;

    public interface MenuSelectListener {
        void onMenuSelected(Menu menu);
    }

    /** Loads the menus, then shows them with the menu of that id checked. */
    public static void show(final Context context, final int selectedMenuId, final MenuSelectListener listener) {
        // Only onSuccess is handled here, so the dialog appears only when the menus load.
        ApiRequests.menusRequest.execute(context, new RequestListener<Responses.MenusResponse>() {
            @Override
            public void onSuccess(Responses.MenusResponse response) {
                show(context, response.menus, selectedMenuId, listener);
            }
        });
    }

    public static void show(Context context, List<Menu> menus, int selectedMenuId, MenuSelectListener listener) {
        List<String> names = new ArrayList<>();
        // Stays -1 when no menu has the given id.
        int selected = -1;
        for (Menu menu : menus) {
            if (menu.getMenuId() == selectedMenuId) {
                // Read before the add, so it is the index that the name is about to get: the third
                // menu gets 2.
                selected = names.size();
            }
            names.add(menu.getMenuName());
        }
        // Unregistering the older Selection keeps it from also answering a pick meant for the new
        // dialog.
        if (pending != null) {
            EventBusHelper.unregister(pending);
        }
        pending = new Selection(menus, listener);
        EventBusHelper.register(pending);
        // Every showing uses the same TAG, which is how Selection recognises the dialog's answer.
        ItemsDialogFragmentView.show(context, TAG, context.getString(R.string.select_menu_title), names, selected, null);
    }

    /** Waits for the dialog's choice, once. */
    private static class Selection {
        private final List<Menu> menus;
        private final MenuSelectListener listener;

        Selection(List<Menu> menus, MenuSelectListener listener) {
            this.menus = menus;
            this.listener = listener;
        }

        @Subscribe
        public void onItemSelected(ItemsDialogFragmentView.ItemSelectedEvent event) {
            // Events from dialogs with other tags are ignored.
            if (TAG.equals(event.tag)) {
                // Unregistered and cleared before the listener runs, so one pick answers only
                // once, and a listener that shows the dialog again gets a fresh Selection.
                EventBusHelper.unregister(this);
                pending = null;
                listener.onMenuSelected(menus.get(event.position));
            }
        }
    }
}
