/*
 * Lays the adapter's item views side by side in one horizontal row inside the scroll view, and
 * rebuilds them all whenever the adapter reports a change. Item clicks go to an AdapterView-style
 * listener. Touches on the row report a simple scroll state and a plain touch callback.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's item views that scrolls sideways. An item click hands the listener a
 * null parent, the item's view and its position.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnScrollStateChangedListener {
        enum ScrollState { SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL }

        void onScrollStateChanged(ScrollState scrollState);
    }

    /** Told of each touch the row takes. */
    public interface OnCustomTouchEventListener {
        void onTouchEvent();
    }

    /**
     * The scroll view's single direct child, since a HorizontalScrollView holds only one; every
     * item goes in here.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private int dividerWidth;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnCustomTouchEventListener customTouchEvent;
    /**
     * A change and an invalidation both rebuild the whole row, because fill keeps no views between
     * passes.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so its changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public Object getItemAtPosition(int position) {
        // Out of range positions, such as -1 or getCount(), and a missing adapter return null
        // instead of throwing.
        return adapter != null && position >= 0 && position < adapter.getCount() ? adapter.getItem(position) : null;
    }

    public void setDividerWidth(int dividerWidth) {
        // Takes effect at the next fill; a row already built keeps its old margins.
        this.dividerWidth = dividerWidth;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setOnCustomTouchEvent(OnCustomTouchEventListener customTouchEvent) {
        this.customTouchEvent = customTouchEvent;
    }

    private void fill() {
        // Each pass starts from an empty row and asks for views with no convertView, so no item
        // view is reused.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, row);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The divider is a left margin on every item but the first: with a width of 8 and
            // three items the margins are 0, 8 and 8.
            params.leftMargin = i > 0 ? dividerWidth : 0;
            row.addView(item, params);
            // The handler reads the listener and the adapter's id at click time, so a listener set
            // after fill still gets clicks.
            item.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customTouchEvent != null) {
            customTouchEvent.onTouchEvent();
        }
        if (scrollStateListener != null) {
            int action = event.getActionMasked();
            // A down counts as touch scrolling, and an up or cancel as idle; moves report nothing,
            // and the scroll view still handles every event afterwards.
            if (action == MotionEvent.ACTION_DOWN) {
                scrollStateListener.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollStateListener.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
        return super.onTouchEvent(event);
    }
}
