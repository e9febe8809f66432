package com.naver.plug.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.base.DialogFragmentView;

import java.util.List;

/**
 * A dialog listing items to choose one of. The choice is posted on the bus as an ItemSelectedEvent
 * with the dialog's tag, and the dialog closes.
 */
public class ItemsDialogFragmentView extends DialogFragmentView {

    /** The item at position was chosen in the dialog shown under tag. */
    public static class ItemSelectedEvent {
        public final String tag;
        public final int position;

        public ItemSelectedEvent(String tag, int position) {
            this.tag = tag;
            this.position = position;
        }
    }

    private final String tag;
    private final String title;
    private final List<String> items;
    private final int selectedPosition;
    private final Drawable icon;

    private ItemsDialogFragmentView(Context context, String tag, String title, List<String> items, int selectedPosition, Drawable icon) {
        super(context);
        this.tag = tag;
        this.title = title;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.icon = icon;
    }

    public static void show(Context context, String tag, String title, List<String> items, int selectedPosition, Drawable icon) {
        new ItemsDialogFragmentView(context, tag, title, items, selectedPosition, icon).show(tag);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_items, container, false);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        ListView listView = view.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        if (selectedPosition >= 0) {
            listView.setItemChecked(selectedPosition, true);
        }
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            close();
            EventBusHelper.post(new ItemSelectedEvent(tag, position));
        });
        return view;
    }
}
