/*
 * Click listener that calls WritePresenterImpl.onCancelClicked with the presenter captured at
 * creation and the clicked view.
 */
package com.naver.plug.ui.article.write.presenter;

import android.view.View;

public final class ClickHandlerH implements View.OnClickListener {
    private final WritePresenterImpl target;

    private ClickHandlerH(WritePresenterImpl target) {
        this.target = target;
    }

    /**
     * Each call builds a new listener; none is shared.
     */
    public static View.OnClickListener create(WritePresenterImpl target) {
        return new ClickHandlerH(target);
    }

    @Override
    public void onClick(View view) {
        WritePresenterImpl.onCancelClicked(this.target, view);
    }
}
