package com.naver.plug.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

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
        super.open();
        dialog = new Dialog(getContext());
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> close());
        dialog.show();
    }

    @Override
    public void close() {
        super.close();
        if (dialog != null) {
            Dialog shown = dialog;
            dialog = null;
            shown.dismiss();
        }
    }

    protected Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        close();
    }
}
