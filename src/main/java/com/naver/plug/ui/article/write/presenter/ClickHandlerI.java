/*
 * Click listener that calls WritePresenterImpl.onSubmitClicked with the stored presenter and the
 * clicked view.
 */
package com.naver.plug.ui.article.write.presenter;

import android.view.View;

public final class ClickHandlerI implements View.OnClickListener {
    private final WritePresenterImpl target;

    private ClickHandlerI(WritePresenterImpl target) {
        this.target = target;
    }

    public static View.OnClickListener create(WritePresenterImpl target) {
        return new ClickHandlerI(target);
    }

    @Override
    public void onClick(View view) {
        // The presenter method is static, so the stored target is passed as its first argument.
        WritePresenterImpl.onSubmitClicked(this.target, view);
    }
}
