package com.naver.plug.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

/**
 * A FragmentView shown in its own dialog window above the main screen. Back or a touch outside
 * closes it.
 */
public abstract class DialogFragmentView extends FragmentView {
    private Dialog dialog;

    public DialogFragmentView(Context context) {
        super(context);
    }

    /** Shows it through PlugFragmentManager under the tag. */
    public void show(String tag) {
        PlugFragmentManager.getInstance().beginTransaction().show(this, tag).commit();
    }

    @Override
    public void open() {
        if (isOpened()) {
            return;
        }
        onAttach(getContext());
        super.open();
        onViewCreated(getChildAt(0), null);
        dialog = new Dialog(getContext());
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> close());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        setWindowParams(params);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        onStart();
    }

    @Override
    public void close() {
        boolean shown = dialog != null;
        super.close();
        if (shown) {
            Dialog closing = dialog;
            dialog = null;
            onStop();
            closing.dismiss();
            onDestroyView();
        }
    }

    /** Before its view is made. */
    public void onAttach(Context context) {
    }

    /** Its view is made (the one onCreateView gave). */
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** The dialog window's parameters, before it shows. */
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

    public void dismiss() {
        close();
    }
}
