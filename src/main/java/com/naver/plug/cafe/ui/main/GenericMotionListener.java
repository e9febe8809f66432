/*
 * Adapts View.OnGenericMotionListener to TransparencyController. It holds the controller and
 * activity given to create and passes each generic motion event to forwardGenericMotion. That
 * method returns true, so the view does no further handling of the event.
 */
package com.naver.plug.cafe.ui.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public final class GenericMotionListener implements View.OnGenericMotionListener {

    private final TransparencyController controller;
    private final Activity activity;

    private GenericMotionListener(TransparencyController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public static View.OnGenericMotionListener create(TransparencyController controller, Activity activity) {
        return new GenericMotionListener(controller, activity);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        return TransparencyController.forwardGenericMotion(controller, activity, v, event);
    }
}
