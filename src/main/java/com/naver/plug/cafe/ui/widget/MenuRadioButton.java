package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A menu tab of the article list; a dot at its corner tells of new posts. */
public class MenuRadioButton extends RadioButton {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean newVisible;

    public MenuRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFF4A4A);
    }

    public void setNewVisible(boolean newVisible) {
        this.newVisible = newVisible;
        invalidate();
    }

    public boolean isNewVisible() {
        return newVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newVisible) {
            float radius = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, dotPaint);
        }
    }
}
