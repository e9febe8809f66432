/*
 * A radio button whose right compound drawable shows or hides the "new" mark.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.naver.glink.android.sdk.R;

/**
 * A menu button of the main list that can carry a "new" mark (new articles in its menu).
 */
public class MenuRadioButton extends RadioButton {

    public MenuRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewVisible(boolean visible) {
        // Resource id 0 means no drawable, so each call also clears the left, top and bottom
        // slots, and false clears the right one too.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.cf_icon_new : 0, 0);
    }
}
