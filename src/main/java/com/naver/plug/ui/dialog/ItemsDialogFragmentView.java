/*
 * A dialog listing rows to pick one from, in two modes. The static show(...) lists plain strings,
 * and a pick posts an ItemSelectedEvent with the dialog's tag and the row index on EventBusHelper.
 * The Builder lists headers and items, each item carrying its own Runnable, and a pick runs that
 * action instead of posting. In both modes the dialog closes before the pick is acted on.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.base.DialogFragmentView;

import java.util.ArrayList;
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

    /**
     * Items grouped under headers; choosing an item runs its action. Headers are not chosen.
     */
    public static class Builder {
        private final List<String> rows = new ArrayList<>();
        private final List<Runnable> actions = new ArrayList<>();
        private final List<Integer> headerIcons = new ArrayList<>();
        /**
         * -1 means no item is marked as chosen.
         */
        private int selectedPosition = -1;
        private int itemCount;

        public Builder addHeader(String title, int iconResId) {
            rows.add(title);
            // A header is a row with a null action; that null is what makes the click handler and
            // the selection search pass over it.
            actions.add(null);
            headerIcons.add(iconResId);
            return this;
        }

        public Builder addItem(Pair<String, Runnable> item) {
            rows.add(item.first);
            actions.add(item.second);
            // Items get icon 0, so headerIcons stays index-aligned with rows and actions.
            headerIcons.add(0);
            itemCount++;
            return this;
        }

        /** The position among the items (headers not counted) shown as chosen. */
        public Builder setSelectedPosition(int position) {
            selectedPosition = position;
            return this;
        }

        public int getItemCount() {
            return itemCount;
        }

        /**
         * Turns the item index into a row index. For example, with rows header, A, B, header, C
         * and a selected position of 2, A counts 0, B counts 1 and C counts 2, so row 4 is
         * checked. An item added with a null action counts in getItemCount, but it is skipped here
         * like a header.
         */
        public void show(Context context, String tag) {
            int row = -1;
            for (int i = 0, item = -1; i < rows.size(); i++) {
                if (actions.get(i) != null && ++item == selectedPosition) {
                    row = i;
                }
            }
            // This dialog has no title and no icon, so the title view is hidden. Its own tag stays
            // as given, even when null.
            ItemsDialogFragmentView dialog = new ItemsDialogFragmentView(context, tag, null, rows, row, null);
            // Setting actions switches the click handler to the run-action mode, so this dialog
            // posts no ItemSelectedEvent.
            dialog.actions = actions;
            dialog.headerIcons = headerIcons;
            // The manager tag falls back to "items" when tag is null.
            dialog.show(tag != null ? tag : "items");
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private List<Runnable> actions;
    private List<Integer> headerIcons;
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
        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        ListView listView = view.findViewById(R.id.list);
        // Every entry in items becomes one single-choice row, so row positions equal list indexes.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        // A negative value leaves every row unchecked.
        if (selectedPosition >= 0) {
            listView.setItemChecked(selectedPosition, true);
        }
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (actions != null) {
                // A row with a null action (a header) neither closes the dialog nor runs anything;
                // the return below also keeps it from posting.
                if (actions.get(position) != null) {
                    close();
                    actions.get(position).run();
                }
                return;
            }
            // The dialog is closed before the event is posted, so subscribers that react by
            // opening something else find this dialog already gone.
            close();
            EventBusHelper.post(new ItemSelectedEvent(tag, position));
        });
        return view;
    }
}
