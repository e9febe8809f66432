package com.naver.plug.cafe.ui.articles;

import android.content.Context;

import androidx.core.util.Pair;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;

/** The cafe's menus in a dialog, the current one marked; choosing one tells the listener. */
public class MenuSelectDialog {

    public interface MenuSelectListener {
        void onMenuSelected(Menu menu);
    }

    public static void show(final Context context, final int menuId, final MenuSelectListener listener) {
        ApiRequests.getMenus(context, new RequestListener<Responses.MenuList>() {
            @Override
            public void onSuccess(Responses.MenuList response) {
                ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.newBuilder();
                for (final Menu menu : response.menus) {
                    builder.addItem(Pair.create(menu.getMenuName(), (Runnable) () -> listener.onMenuSelected(menu)));
                    if (menu.getMenuId() == menuId) {
                        builder.setSelectedPosition(builder.getItemCount() - 1);
                    }
                }
                builder.show(context, null);
            }
        });
    }
}
