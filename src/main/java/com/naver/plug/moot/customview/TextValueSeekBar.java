/*
 * Wraps a horizontal ProgressBar that the constructor creates and stretches to the parent's width.
 * setMax and setProgress pass straight through to it, so the filled share is progress divided by
 * max. Example: setMax(12) and setProgress(3) fill a quarter of the bar.
 */
package com.naver.plug.moot.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A bar showing a value out of a maximum (a poll subject's share of the votes).
 */
public class TextValueSeekBar extends FrameLayout {
    private final ProgressBar progressBar;

    public TextValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing the progressBarStyleHorizontal attribute draws a filling bar instead of the
        // default spinning circle.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
