/*
 * Shows one entry of the popup list held by AnalyticsTracker as a full-screen translucent dialog,
 * with a title, scrollable content, a close button and an optional check box. newInstance stores
 * the entry's index in the arguments. onCreateView reads the index back, fills in the texts, marks
 * a popup as shown and colors one content type differently. Listener classes call back into the
 * static closeDialog and saveNotAgainState. onStart dims what is behind the dialog and sizes the
 * window from the screen width.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.ScreenUtils;

import app.strings.NativeStrings;

public class GameTextPopup extends DialogFragment {

    public static final String placeholderText = null;
    public static final String placeholderTitle = null;
    public static final String placeholderTag = null;
    public static final String placeholderExtra = null;

    static {
        // Runs once when the class is initialized, before newInstance or any other use of the
        // class.
        NativeStrings.load(GameTextPopup.class, 1768);
    }

    /**
     * position is an index into the popup list's data and is read back in onCreateView under the
     * same key.
     */
    public static GameTextPopup newInstance(int position) {
        GameTextPopup p = new GameTextPopup();

        Bundle args = new Bundle();
        args.putInt(NativeStrings.get(7509), position);
        p.setArguments(args);
        return p;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialog's own size is not set by this theme; onStart sets it.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_game_text_popup, container, false);
		
		ImageView okBtn = (ImageView) (v.findViewById(R.id.iv_game_popup_close));
		// Closing goes through closeDialog, which sends a back press to the hosting activity.
		okBtn.setOnClickListener(CloseClickListener.create(GameTextPopup.this));
		
		CheckBox notAgainCheckBox = (CheckBox) v.findViewById(R.id.iv_game_popup_not_again);
		TextView popupTitle = (TextView)v.findViewById(R.id.tv_title);
		TextView popupContent = (TextView)v.findViewById(R.id.tv_content);

        // The arguments come from newInstance; the index must lie within popups.data, or get
        // throws IndexOutOfBoundsException.
        int position = getArguments().getInt(NativeStrings.get(7509));
        Responses.PopupListResponse popups = AnalyticsTracker.getInstance().getPopupList();
        Responses.PopupListResponse.PopupItem item = popups.data.get(position);
        popupTitle.setText(item.details.getTitle());
        popupContent.setText(item.details.getContent());
        // The shown flag is set as soon as the view is built, before the user does anything with
        // it.
        AnalyticsTracker.getInstance().setPopupShown(true);

        // When stopOption is false, the check box keeps the visibility set in the layout.
        if (item.stopOption) {
            notAgainCheckBox.setVisibility(View.VISIBLE);
        }

        applyPopupColors(v, popups, popupTitle, popupContent, position);
		
		// Each later toggle writes the preference for this item through saveNotAgainState.
		notAgainCheckBox.setOnCheckedChangeListener(NotAgainCheckListener.create(GameTextPopup.this, item));
		
		return v;
	}

    public static void closeDialog(GameTextPopup popup, View view) {
        // The dialog is closed through the activity's back handling; the view argument is not used
        // here.
        popup.getActivity().onBackPressed();
    }

    public static void saveNotAgainState(GameTextPopup popup, Responses.PopupListResponse.PopupItem item, CompoundButton buttonView, boolean isChecked) {
        // The key is this string followed by the item id. Checking stores the current time in
        // milliseconds, and unchecking stores 0 under the same key.
        String strNotAgain = NativeStrings.get(41325);
        if (isChecked) {
            AppPrefs.putLong(popup.getActivity(), strNotAgain + item.id, System.currentTimeMillis());
        } else {
            AppPrefs.putLong(popup.getActivity(), strNotAgain + item.id, 0L);
        }
    }

    private void applyPopupColors(View v, Responses.PopupListResponse popups, TextView popupTitle, TextView popupContent, int position) {
        String type = popups.data.get(position).details.getType();
        // Only this one type gets custom colors; any other type keeps the colors from the layout.
        if (type.equals(NativeStrings.get(7510))) {
            String strColor = NativeStrings.get(7511);
            popupTitle.setTextColor(Color.parseColor(strColor));
            popupTitle.setBackgroundColor(Color.parseColor(NativeStrings.get(7512)));
            popupContent.setTextColor(Color.parseColor(strColor));
            String strContentBgColor = NativeStrings.get(7513);
            // The same background is used for the content text and its scroll view so the two
            // areas match.
            popupContent.setBackgroundColor(Color.parseColor(strContentBgColor));
            ScrollView scrollView = (ScrollView) v.findViewById(R.id.sv_content);
            scrollView.setBackgroundColor(Color.parseColor(strContentBgColor));
        }
    }
	
	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		// getWindow can return null, in which case the dialog keeps its default size, dim and
		// animation.
		if ( window != null ) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

            final WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.75f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
            int width = 0;
            int height = 0;
            // In landscape, for example, screen width 1920 and status bar 60 give width 1860 and
            // height 930 plus 35 dp.
            if (GlinkSdk.isLandscape()) {
                width = GlinkSdk.getScreenSize().width - statusBarHeight;
                height = width / 2;

                height += DisplayUtils.dpToPx(35.0f);
            } else {
                width = GlinkSdk.getScreenSize().width;
                // In portrait, for example, width 1080 gives (int)(1080 × 1.552941176470588) =
                // 1677, plus 35 dp.
                height = (int) (width * 1.552941176470588);

                height += DisplayUtils.dpToPx(35.0f);
            }
            // Logs the computed width and height before they are applied.
            AnalyticsTracker.getInstance().log(NativeStrings.get(7516) + width + NativeStrings.get(7517) + height);
			window.setLayout(width, height);
			window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
	}
}
