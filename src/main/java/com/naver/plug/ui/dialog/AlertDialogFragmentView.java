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
 * A dialog with a message and a confirm button that closes it.
 */
public class AlertDialogFragmentView extends DialogFragmentView {
    private final String message;
    private DialogListener listener;

    /** A dialog made ready to show, with its listener. */
    public static class Builder {
        private final AlertDialogFragmentView view;

        Builder(AlertDialogFragmentView view) {
            this.view = view;
        }

        public Builder setListener(DialogListener listener) {
            view.listener = listener;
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

    /** Told of the button pressed (DialogInterface.BUTTON_POSITIVE). */
    public static class DialogListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    private AlertDialogFragmentView(Context context, String message) {
        super(context);
        this.message = message;
    }

    public static AlertDialogFragmentView newInstance(Context context, String message) {
        return new AlertDialogFragmentView(context, message);
    }

    public static CancelableBuilder create(Context context, String message) {
        return new CancelableBuilder(newInstance(context, message));
    }

    public void show() {
        show(AlertDialogFragmentView.class.getName());
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
        });
        return view;
    }
}
