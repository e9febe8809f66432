/*
 * Translucent full-screen dialog that shows one game popup, chosen by the position stored in its
 * arguments and read from the list held by AnalyticsTracker. onCreateView wires the close button,
 * the stop-option checkbox and the image. updateImage picks the landscape or portrait ImageView
 * from the current configuration and attaches a click listener that leads to performAction; it
 * runs again on every configuration change. onStart dims the background and sizes the window from
 * the screen width. The checkbox stores or clears a timestamp per popup id in AppPrefs.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.GlinkNavigator;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.IntentUtils;
import com.naver.plug.cafe.util.ScreenUtils;
import com.naver.plug.cafe.util.image.ImageLoader;

import app.strings.NativeStrings;

public class PopupDialogOne extends DialogFragment {
    /**
     * The position lives in the arguments Bundle so it survives fragment recreation. It indexes
     * AnalyticsTracker's game popup list, so it must be within that list whenever views are built.
     */
    public static PopupDialogOne newInstance(int position) {
        PopupDialogOne p = new PopupDialogOne();
        Bundle b = new Bundle();
        b.putInt(NativeStrings.get(7146), position);
        p.setArguments(b);
        return p;
    }

    /**
     * Filled in onCreateView before updateImage reads them; updateImage toggles their visibility.
     */
    public ImageView landscapeView;
    public ImageView portraitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL. The translucent fullscreen theme gives the see-through backdrop
        // that onStart then dims.
        setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game_popup, container, false);
        landscapeView = (ImageView)v.findViewById(R.id.iv_game_popup_landscape);
        portraitView = (ImageView)v.findViewById(R.id.iv_game_popup_portrait);
        // updateImage needs both image views, so it runs only after they are found.
        updateImage();

        ImageView closeButton = (ImageView)v.findViewById(R.id.iv_game_popup_close);
        closeButton.setOnClickListener(CloseClickListener.create(this));

        CheckBox checkbox = (CheckBox) v.findViewById(R.id.iv_game_popup_not_again);

        int position = getArguments().getInt(NativeStrings.get(7146));
        final Responses.GamePopupList.GamePopup item = AnalyticsTracker.getInstance().getGamePopups().data.get(position);
        // The checkbox is only made visible here. When stopOption is false it keeps the layout's
        // own visibility, yet the listener below is attached in either case.
        if (item.stopOption)
            checkbox.setVisibility(View.VISIBLE);

        checkbox.setOnCheckedChangeListener(StopOptionCheckListener.create(this, item));

        return v;
    }

    /**
     * Closing calls the activity's onBackPressed, so the dialog goes away through back handling.
     * The view argument is not used.
     */
    public static void closeDialog(PopupDialogOne dialog, View view) {
        dialog.getActivity().onBackPressed();
    }

    /**
     * Checking stores the current time in milliseconds under a key made of a fixed prefix plus the
     * popup id; unchecking stores 0 under that same key. For id 12, both cases write to prefix +
     * "12".
     */
    public static void saveNotAgainState(PopupDialogOne dialog, Responses.GamePopupList.GamePopup game, CompoundButton compoundButton, boolean checked) {
        String keyPrefix = NativeStrings.get(41325);
        if (checked) {
            AppPrefs.putLong(dialog.getActivity(), keyPrefix + game.id, System.currentTimeMillis());
        } else {
            AppPrefs.putLong(dialog.getActivity(), keyPrefix + game.id, 0L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // When the dialog has no window, nothing is dimmed or resized.
        if (window != null) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.75f;

            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);

            int width;
            int height;
            // Landscape subtracts the status bar from the width and adds half the width plus
            // DisplayUtils.dpToPx(35). Example: width 1920 and status bar 72 give 1848 by 924 plus
            // dp(35). Portrait keeps the full width. Example: width 1080 gives 1080 ×
            // 1.552941176470588 = 1677.18, truncated to 1677, plus dp(35).
            if (GlinkSdk.isLandscape()) {
                width = GlinkSdk.getScreenSize().width - statusBarHeight;
                height = width / 2 + DisplayUtils.dpToPx(35.0F);
            } else {
                width = GlinkSdk.getScreenSize().width;
                height = (int) (width * 1.552941176470588) + DisplayUtils.dpToPx(35.0F);
            }
            AnalyticsTracker.getInstance().log(NativeStrings.get(7155) + width + NativeStrings.get(7156) + height);

            window.setLayout(width, height);
            window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
    }

    /**
     * Reads the orientation fresh, so calling it again from onConfigurationChanged switches views.
     * Only one image view is visible at a time, and its click listener captures the current
     * position and list.
     */
    private void updateImage() {
        int orientation = getResources().getConfiguration().orientation;
        int position = getArguments().getInt(NativeStrings.get(7146));

        Responses.GamePopupList popup = AnalyticsTracker.getInstance().getGamePopups();
        AnalyticsTracker.getInstance().log(popup.data.get(position).details.getImageUrl() + NativeStrings.get(7148) + NativeStrings.get(7149));
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImageLoader.loadImage(landscapeView, popup.data.get(position).details.getImageUrl());
            landscapeView.setVisibility(View.VISIBLE);
            portraitView.setVisibility(View.GONE);
            landscapeView.setOnClickListener(LandscapeClickListener.create(this, position, popup));

        } else {
            ImageLoader.loadImage(portraitView, popup.data.get(position).details.getImageUrl());
            portraitView.setVisibility(View.VISIBLE);
            landscapeView.setVisibility(View.GONE);
            portraitView.setOnClickListener(PortraitClickListener.create(this, position, popup));
        }
    }

    public static void onLandscapeClick(PopupDialogOne dialog, int position, Responses.GamePopupList popup, View view) {
        dialog.performAction(position, popup);
    }

    public static void onPortraitClick(PopupDialogOne dialog, int position, Responses.GamePopupList popup, View view) {
        dialog.performAction(position, popup);
    }

    /**
     * The link type from the popup's details picks one of three actions. The value is either
     * parsed as an int article id for Glink.startArticle, opened through IntentUtils.openLink, or
     * passed to GlinkNavigator.open. An unmatched type does nothing.
     */
    private void performAction(int position, Responses.GamePopupList popup) {

        String type = popup.data.get(position).details.getLinkType();
        String value = popup.data.get(position).details.getLinkValue();
        if (type.equals(NativeStrings.get(7150))) {
            Glink.startArticle(getActivity(), Integer.parseInt(value));
        } else if (type.equals(NativeStrings.get(7152))) {
            IntentUtils.openLink(getActivity(), value);
        } else if (type.equals(NativeStrings.get(7151))) {
            GlinkNavigator.open(value);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs again so the visible image and its click target follow the new orientation; the
        // window size from onStart is not recomputed here.
        updateImage();
    }
}
