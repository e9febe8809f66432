/*
 * Shows a FragmentView inside its own android Dialog and maps the dialog's life onto the hooks a
 * subclass may override. open() builds the content through FragmentView, wraps this view in a new
 * Dialog, lets both window-parameter hooks adjust the window, and shows it. Cancelling the dialog
 * (Back, or a touch outside) calls close(). close() removes the view, dismisses the dialog and
 * runs the closing hooks once.
 */
package com.naver.plug.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

/**
 * A FragmentView shown in its own dialog window above the main screen. Back or a touch outside
 * closes it. A subclass builds its content in onCreateView (with or without the container), may
 * set up the window's parameters, and hears when the content is built, attached, detached and
 * destroyed.
 */
public abstract class DialogFragmentView extends FragmentView {
    private Dialog dialog;

    public DialogFragmentView(Context context) {
        super(context);
        // Runs from inside the constructor, so fields that a subclass assigns in its own
        // constructor are not yet set when initView sees them.
        initView(context);
    }

    /** Sets up the view itself once it is made. */
    public void initView(Context context) {
    }

    /** Shows it through PlugFragmentManager under the tag. */
    public void show(String tag) {
        PlugFragmentManager.getInstance().beginTransaction().show(this, tag).commit();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // A subclass either overrides this two-argument form or the one-argument form below. If it
        // overrides neither, open() throws.
        return onCreateView(inflater);
    }

    public View onCreateView(LayoutInflater inflater) {
        throw new UnsupportedOperationException(getClass().getName() + " builds no content");
    }

    /** The content is built and added. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** The dialog window's parameters, before it shows (the lounge viewer's name; see setWindowParams). */
    public void applyWindowParams(WindowManager.LayoutParams params) {
    }

    /** The dialog has closed for good. */
    public void onDestroyed() {
    }

    @Override
    public void open() {
        // A second open() while the dialog is up does nothing. Without this check, a second Dialog
        // would be made and the first one lost.
        if (isOpened()) {
            return;
        }
        // onAttach runs before the content exists. onViewCreated, below, runs after
        // FragmentView.open() has added the content as child 0.
        onAttach(getContext());
        super.open();
        onViewCreated(getChildAt(0), null);
        dialog = new Dialog(getContext());
        // The dialog fills the width, and its height follows the content.
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        // Any cancel path (Back, or a touch outside) ends in close(), so cancelling cleans up the
        // same way as dismiss().
        dialog.setOnCancelListener(d -> close());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Both hooks get the same params object: setWindowParams runs first, and applyWindowParams
        // runs second, so on a conflict applyWindowParams wins. The result is written back before
        // show().
        setWindowParams(params);
        applyWindowParams(params);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        onStart();
    }

    @Override
    public void close() {
        // Whether the dialog was up is read first, so the hooks below run only when open() had
        // made one. A close() before open, or a second close(), only removes the view.
        boolean shown = dialog != null;
        super.close();
        if (shown) {
            Dialog closing = dialog;
            // The field is cleared before the hooks and dismiss() run, so a close() called again
            // from inside them sees no dialog and does not repeat the hooks.
            dialog = null;
            onStop();
            closing.dismiss();
            onDestroyView();
            onDestroyed();
        }
    }

    /** Before its view is made. */
    public void onAttach(Context context) {
    }

    /** The dialog window's parameters, before it shows (the cafe viewer's name; see applyWindowParams). */
    public void setWindowParams(WindowManager.LayoutParams params) {
    }

    /** The dialog shows. */
    public void onStart() {
    }

    /** The dialog goes. */
    public void onStop() {
    }

    /** After the dialog went. */
    public void onDestroyView() {
    }

    /**
     * Returns null before open() and again once close() has started.
     */
    protected Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        close();
    }
}
