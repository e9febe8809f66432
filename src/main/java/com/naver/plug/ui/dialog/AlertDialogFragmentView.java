/*
 * A message dialog with one or two buttons, built on DialogFragmentView. Fields set before show()
 * shape the content, because onCreateView reads them during open(). Both buttons first close the
 * dialog and then pass the button to DialogListener.onClick, which sends it to onPositive or
 * onNegative. close() reports onDismiss once per shown dialog. A cancel closes the dialog and then
 * reports onCancel, so the listener hears onDismiss before onClick or onCancel. Builder and
 * CancelableBuilder only wrap a dialog so a listener can be set before show().
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.base.DialogFragmentView;

/**
 * A dialog with a message and a confirm button that closes it; a confirm dialog has a cancel
 * button too. The listener hears the button, a cancel (Back, a touch outside) and the close.
 */
public class AlertDialogFragmentView extends DialogFragmentView {

    /** What the dialog's buttons do: onClick hands the positive button to onPositive, the other to onNegative. */
    public static class DialogListener {
        /**
         * Any value other than BUTTON_POSITIVE goes to onNegative. This dialog itself passes only
         * BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onPositive(dialog, which);
            } else {
                onNegative(dialog, which);
            }
        }

        public void onPositive(DialogInterface dialog, int which) {
        }

        public void onNegative(DialogInterface dialog, int which) {
        }

        public void onCancel(DialogInterface dialog) {
        }

        public void onDismiss(DialogInterface dialog) {
        }
    }

    /** A dialog made ready to show, with its listener. */
    public static class Builder {
        private final AlertDialogFragmentView view;

        Builder(AlertDialogFragmentView view) {
            this.view = view;
        }

        public Builder setListener(DialogListener listener) {
            view.setListener(listener);
            return this;
        }

        public void show() {
            view.show();
        }
    }

    /** One that back or a touch outside closes (as every one does). */
    public static class CancelableBuilder extends Builder {
        CancelableBuilder(AlertDialogFragmentView view) {
            super(view);
        }
    }

    private final String message;
    private final boolean withCancel;
    /**
     * Starts as a listener that does nothing, so the callbacks below never meet null unless
     * setListener is given null.
     */
    private DialogListener listener = new DialogListener();
    /**
     * Read in open(), after the dialog exists, so changing it after show() has no effect.
     */
    private boolean cancelable = true;
    /**
     * When null, the buttons keep the text from the layout.
     */
    private String positiveText;
    private String negativeText;

    private AlertDialogFragmentView(Context context, String message, boolean withCancel) {
        super(context);
        this.message = message;
        this.withCancel = withCancel;
    }

    public static AlertDialogFragmentView newInstance(Context context, String message) {
        return new AlertDialogFragmentView(context, message, false);
    }

    public static AlertDialogFragmentView alert(Context context, String message) {
        return new AlertDialogFragmentView(context, message, false);
    }

    public static AlertDialogFragmentView confirm(Context context, String message) {
        return new AlertDialogFragmentView(context, message, true);
    }

    /**
     * Wraps a one-button dialog, the same one newInstance makes.
     */
    public static CancelableBuilder create(Context context, String message) {
        return new CancelableBuilder(newInstance(context, message));
    }

    public AlertDialogFragmentView setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialogFragmentView setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialogFragmentView setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public AlertDialogFragmentView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Every dialog of this class shares one tag, the class name, when PlugFragmentManager shows
     * it.
     */
    public void show() {
        show(AlertDialogFragmentView.class.getName());
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(v -> onButton(DialogInterface.BUTTON_POSITIVE));
        TextView cancel = view.findViewById(R.id.btn_cancel);
        // These texts are read only here, while open() builds the content, so they must be set
        // before show().
        if (positiveText != null) {
            confirm.setText(positiveText);
        }
        if (negativeText != null) {
            cancel.setText(negativeText);
        }
        // Only confirm() dialogs show the cancel button; in others it is gone but still has its
        // click handler.
        cancel.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> onButton(DialogInterface.BUTTON_NEGATIVE));
        return view;
    }

    @Override
    public void open() {
        super.open();
        // With cancelable false, Back no longer cancels the dialog.
        getDialog().setCancelable(cancelable);
        // This listener replaces the one DialogFragmentView set. It still closes the dialog first,
        // then reports onCancel, which comes after close()'s onDismiss.
        getDialog().setOnCancelListener(dialog -> {
            close();
            listener.onCancel(dialog);
        });
    }

    @Override
    public void close() {
        // The dialog is read before super.close() clears it. This way onDismiss gets it, and a
        // close() with no dialog up reports nothing.
        DialogInterface dialog = getDialog();
        super.close();
        if (dialog != null) {
            listener.onDismiss(dialog);
        }
    }

    private void onButton(int which) {
        // The dialog is captured first because close() clears it; after close(), the listener gets
        // the captured dialog with the button.
        DialogInterface dialog = getDialog();
        close();
        listener.onClick(dialog, which);
    }
}
