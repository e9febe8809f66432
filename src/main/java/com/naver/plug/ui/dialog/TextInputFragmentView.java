/*
 * Puts a text input dialog on screen under a fixed tag, prefilled with the given text, and hands
 * the edited text to a listener when confirm is tapped. show stores the text and listener before
 * showing, because onCreateView reads both. isShowing finds the dialog through the same tag.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.ui.base.DialogFragmentView;

/**
 * A text input over the screen (a comment): its text and a send button.
 */
public class TextInputFragmentView extends DialogFragmentView {
    /**
     * The fragment tag under which show places the dialog and under which isShowing looks it up
     * through the PlugFragmentManager.
     */
    private static final String TAG = TextInputFragmentView.class.getName();

    public interface OnSendListener {
        void onSend(String text);
    }

    private String text;
    private OnSendListener listener;

    private TextInputFragmentView(Context context) {
        super(context);
    }

    public static TextInputFragmentView create(Context context) {
        return new TextInputFragmentView(context);
    }

    public static boolean isShowing(PlugFragmentManager manager) {
        return manager.getFragment(TAG) != null;
    }

    /** Shows the input with the text, telling the listener what is sent. */
    public void show(String text, OnSendListener listener) {
        this.text = text;
        this.listener = listener;
        show(TAG);
    }

    public void hide() {
        // Closing only when opened lets hide be called whether or not the input is still on
        // screen.
        if (isOpened()) {
            close();
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_text_input, container, false);
        EditText input = view.findViewById(R.id.content);
        input.setText(text);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The listener gets the text as edited, possibly empty, after the dialog has closed.
            close();
            listener.onSend(input.getText().toString());
        });
        return view;
    }
}
