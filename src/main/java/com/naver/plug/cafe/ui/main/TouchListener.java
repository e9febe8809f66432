/*
 * Adapts View.OnTouchListener to TransparencyController. Each touch on the view goes to
 * forwardTouch with the controller and activity captured by create, and the true it returns
 * consumes the touch so the view never handles it itself.
 */
package com.naver.plug.cafe.ui.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {

    private final TransparencyController controller;
    private final Activity activity;

    private TouchListener(TransparencyController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public static View.OnTouchListener create(TransparencyController controller, Activity activity) {
        return new TouchListener(controller, activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return TransparencyController.forwardTouch(controller, activity, v, event);
    }
}
