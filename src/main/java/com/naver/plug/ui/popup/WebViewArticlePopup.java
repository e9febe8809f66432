/*
 * Shows a popup-list entry as a full-screen translucent dialog whose body is an article detail run
 * by CafeWebViewArticleDetailPresenter. newInstance stores the entry's index, and onCreateView
 * copies it into the public position field, which getDetailsId uses to look up the entry's article
 * id. The presenter is made in onViewCreated and then follows the fragment's resume, pause and
 * destroy callbacks. Closing and the check-box preference go through static methods that the two
 * listener classes call. Window dimming and sizing in onStart use the same rules and numbers as
 * GameTextPopup.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.ScreenUtils;
import com.naver.plug.ui.ArticleDetailPresenterFactory;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailPresenter;

import app.strings.NativeStrings;

public class WebViewArticlePopup extends DialogFragment {
    private CafeWebViewArticleDetailPresenter presenter;
    /**
     * Stays 0 until onCreateView reads the argument; getDetailsId depends on that having happened.
     */
    public int position = 0;

	public static WebViewArticlePopup newInstance(int position) {
        WebViewArticlePopup p = new WebViewArticlePopup();

        Bundle args = new Bundle();
        args.putInt(NativeStrings.get(7850), position);
        p.setArguments(args);
        return p;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the window size is set later in onStart.
		View v = inflater.inflate(R.layout.fragment_web_view_article_popup, null, false);
		
		ImageView okBtn = (ImageView) (v.findViewById(R.id.iv_game_popup_close));
		okBtn.setOnClickListener(WebViewCloseListener.create(WebViewArticlePopup.this));
		CheckBox notAgainCheckBox = (CheckBox) v.findViewById(R.id.iv_game_popup_not_again);

        // The index must lie within popups.data, or get throws IndexOutOfBoundsException.
        position = getArguments().getInt(NativeStrings.get(7850));
        Responses.PopupListResponse popups = AnalyticsTracker.getInstance().getPopupList();
        Responses.PopupListResponse.PopupItem item = popups.data.get(position);

        // When stopOption is false, the check box keeps the visibility set in the layout.
        if (item.stopOption) {
            notAgainCheckBox.setVisibility(View.VISIBLE);
        }
		
		// Each toggle writes the preference for this item through saveNotAgainState.
		notAgainCheckBox.setOnCheckedChangeListener(WebViewNotAgainListener.create(WebViewArticlePopup.this, item));
		
		return v;
	}

    public static void closeDialog(WebViewArticlePopup popup, View view) {
        // Closes through the hosting activity's back handling, as GameTextPopup does.
        popup.getActivity().onBackPressed();
    }

    public static void saveNotAgainState(WebViewArticlePopup popup, Responses.PopupListResponse.PopupItem item, CompoundButton buttonView, boolean isChecked) {
        // Uses the same key string as GameTextPopup, so both popup kinds write the same value for
        // a given item id: the current time when checked, 0 when unchecked.
        String strNotAgain = NativeStrings.get(41325);
        if (isChecked) {
            AppPrefs.putLong(popup.getActivity(), strNotAgain + item.id, System.currentTimeMillis());
        } else {
            AppPrefs.putLong(popup.getActivity(), strNotAgain + item.id, 0L);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		// With a null window, the dialog keeps its default size, dim and animation.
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
            AnalyticsTracker.getInstance().log(NativeStrings.get(7853) + width + NativeStrings.get(7854) + height);
			window.setLayout(width, height);
			window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().log(this.getClass().getSimpleName() + NativeStrings.get(7855));
        super.onViewCreated(view, savedInstanceState);

        // The presenter is made only after onCreateView has set position, and its view is set up
        // right away.
        presenter = ArticleDetailPresenterFactory.create(this);
        presenter.initView();
    }

    @Override
    public void onResume() {
        // The presenter is resumed before super and, in onPause, paused after super; both calls
        // need onViewCreated to have run first.
        presenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the fragment's own destroy.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Looks up the popup list again on every call; for example, position 2 returns the article id
     * of entry 2.
     */
    public int getDetailsId() {
        Responses.PopupListResponse popups = AnalyticsTracker.getInstance().getPopupList();
        Responses.PopupListResponse.PopupItem item = popups.data.get(position);
        return item.details.getArticleId();
    }

}
