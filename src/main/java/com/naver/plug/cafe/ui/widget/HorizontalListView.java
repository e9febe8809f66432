package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of an adapter's items laid out side by side, scrolled by dragging. It tells the drag's
 * state and each touch to its listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnScrollStateChangedListener {
        enum ScrollState { SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL }

        void onScrollStateChanged(ScrollState scrollState);
    }

    public interface OnCustomTouchEventListener {
        void onTouchEvent();
    }

    private ListAdapter adapter;
    private int dividerWidth;
    private int offset;
    private float lastX;
    private OnScrollStateChangedListener scrollStateListener;
    private OnCustomTouchEventListener touchListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    public void setOnCustomTouchEvent(OnCustomTouchEventListener listener) {
        touchListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int x = -offset;
        int height = bottom - top;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            final int position = i;
            child.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
            x += child.getMeasuredWidth() + dividerWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouchEvent();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                notifyScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, offset + (int) (lastX - event.getX()));
                lastX = event.getX();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
    }
}
