/*
 * Routes each layout change of the observed view to TransparencyController.captureLocation, which
 * records the view's on-screen position for later touch injection.
 */
package com.naver.plug.cafe.ui.main;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final TransparencyController controller;

    private LayoutChangeListener(TransparencyController controller) {
        this.controller = controller;
    }

    public static View.OnLayoutChangeListener create(TransparencyController controller) {
        return new LayoutChangeListener(controller);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // All eight bounds are passed on, but captureLocation reads the position from the view
        // itself and ignores them.
        TransparencyController.captureLocation(controller, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
