package com.naver.plug.cafe.ui.main;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkListeners;
import com.naver.glink.android.sdk.StartTo;
import com.naver.glink.android.sdk.Statistics;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.popup.GameTextPopup;
import com.naver.plug.ui.popup.PopupDialogOne;
import com.naver.plug.ui.popup.WebViewArticlePopup;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.naver.plug.ui.dialog.MainFragmentView;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for opening, closing, collapsing and updating the main screen. Most methods
 * look up the main fragment view each time and do nothing when none is registered.
 */
public class MainScreenManager {
    private static final CafeLogger logger = CafeLogger.getLogger(MainScreenManager.class.getSimpleName());

    /**
     * Once the SDK has started, navigation is posted to the existing main view. Otherwise a new
     * main fragment is shown and recorded as an entry under the same tag. The glink widget a
     * collapse left goes.
     */
    public static void openMain(Context context, StartTo arguments) {
        GlinkWidget.hide();
        if (GlinkSdk.isStarted()) {
            postStart(arguments);
        } else {
            PlugFragmentManager.getInstance()
                    .beginTransaction()
                    .show(MainFragmentView.newInstance(context, arguments), NativeStrings.a(41320))
                    .addEntry(NativeStrings.a(41320))
                    .commit();
        }
    }

    /**
     * Each daily popup shows at most once per calendar day, per popup id. The int is the popup's
     * position in its list, which the popup is opened with; the day is kept under the id of the
     * popup at that position. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void showDailyPopupOne(Context context, int popupId) {
        if (!isDailyPopupShown(context, AnalyticsTracker.getInstance().getGamePopups().data.get(popupId).id)) {
            FragmentTransaction fragmentTran = beginPopupTransaction((Activity) context);
            PopupDialogOne.newInstance(popupId).show(fragmentTran, NativeStrings.a(41319));
        }
    }

    public static void showDailyPopupTwo(Context context, int popupId) {
        if (!isDailyPopupShown(context, AnalyticsTracker.getInstance().getPopupList().data.get(popupId).id)) {
            FragmentTransaction fragmentTran = beginPopupTransaction((Activity) context);
            GameTextPopup.newInstance(popupId).show(fragmentTran, NativeStrings.a(41322));
        }
    }

    public static void showDailyPopupThree(Context context, int popupId) {
        if (!isDailyPopupShown(context, AnalyticsTracker.getInstance().getPopupList().data.get(popupId).id)) {
            FragmentTransaction fragmentTran = beginPopupTransaction((Activity) context);
            WebViewArticlePopup.newInstance(popupId).show(fragmentTran, NativeStrings.a(41323));
        }
    }

    /**
     * Reads the time stored under a string-table prefix followed by the id; for id 7 the key ends
     * in "7". DateUtils.isToday compares it with the current local day.
     */
    public static boolean isDailyPopupShown(Context context, int popupId) {
        return DateUtils.isToday(AppPrefs.getLong(context, NativeStrings.a(41325) + popupId));
    }

    /**
     * Removes any earlier popup found under the fixed tag and adds the transaction to the back
     * stack. DialogFragment.show commits it, so the removal and the new popup apply together, and
     * Back reverses both.
     */
    private static FragmentTransaction beginPopupTransaction(Activity activity) {
        FragmentTransaction fragmentTran = activity.getFragmentManager().beginTransaction();
        Fragment prevFragment = activity.getFragmentManager().findFragmentByTag(NativeStrings.a(41317));
        if (prevFragment != null) {
            fragmentTran.remove(prevFragment);
        }
        fragmentTran.addToBackStack(null);
        return fragmentTran;
    }

    public static void collapseMain() {
        collapseMainDeferred(true);
    }

    /**
     * The close runs later through GlinkSdk.post, not inside the caller.
     */
    public static void collapseMainDeferred(boolean trackExpose) {
        GlinkSdk.post(CloseMainRunnable.create(trackExpose));
    }

    /**
     * A glink widget left by a collapse goes. With no main view nothing else happens: no
     * statistics, no stop notification and no ClosedEvent. Otherwise the view closes first, and
     * when trackExpose is set (a collapse) the current start state is saved as the last one and
     * the glink widget shows over the game before the notifications go out.
     */
    public static void closeMainScreen(boolean trackExpose) {
        GlinkWidget.hide();
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            mainView.close();

            if (trackExpose) {
                GlinkSdk.setLastStartState(GlinkSdk.getStartState());
                GlinkWidget.show((Activity) mainView.getContext());
            }
            Statistics.sendRequest(NativeStrings.a(41324));
            JackpotLogger.logExposure(JackpotEvent.EXPOSURE.EMPTY_SCENE_SDK_END);
            SdkListeners.notifyStopped();
            EventBusHelper.post(new GlinkSdk.ClosedEvent());
        }
    }

    public static void openMainDefault() {
        // Navigates the existing main view with null arguments.
        postStart(null);
    }

    private static void postStart(StartTo arguments) {
        GlinkSdk.post(NavigateRunnable.create(arguments));
    }

    public static void navigateMain(StartTo arguments) {
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            mainView.navigate(arguments);
        }
    }

    public static boolean isMainCollapsed() {
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            // With no main view, this reports not collapsed.
            return mainView.getCollapsed();
        }
        return false;
    }

    public static void setFullscreenVideo(PlugVideoView video) {
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            mainView.setFullscreenVideoView(video);
        }
    }

    public static void setMainCollapsed(boolean collapsed) {
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            mainView.setCollapsed(collapsed);
        }
    }

    public static void showFullscreenView(View videoView, WebChromeClient.CustomViewCallback callback) {
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            mainView.showFullscreenView(videoView, callback);
        }
    }

    public static void hideFullscreenVideo() {
        MainFragmentView mainView = getMainView();
        if (mainView != null) {
            mainView.hideFullscreenView();
        }
    }

    /**
     * Fetches the channel list and shows the selection dialog on success. Nothing here handles a
     * failed request.
     */
    public static void showChannelChangeDialog(final Context context) {
        logger.debug(NativeStrings.a(41318));
        JackpotLogger.logSceneEnter(JackpotEvent.SCENE_ENTER.POPUP_CHANNEL_CHANGE);

        ApiRequests.forMootChannelsRequest.execute(context, new RequestListener() {
            @Override
            public void onSuccess(Response result) {
                showChannelDialog((MootResponses.MootLoungesResponse) result);
            }

            public void showChannelDialog(MootResponses.MootLoungesResponse result) {
                List<String> channelNames = new ArrayList<>();
                // Stays -1 when no lounge matches the current lounge number and no global channel
                // applies.
                int preSelectedIndex = -1;

                for (Lounge lounge : result.data) {
                    channelNames.add(lounge.regionName);

                    if (lounge.loungeNo == GlinkSdk.getConfig().getLoungeNo()) {
                        preSelectedIndex = result.data.indexOf(lounge);
                    }
                }

                if (GlinkSdk.getConfig().hasGlobalChannel()) {
                    channelNames.add(NativeStrings.a(36431));
                }

                // The global channel is appended after the lounges, so its index equals the lounge
                // count. With 3 lounges it is index 3, and it is preselected when the lounge
                // number is -1.
                if (GlinkSdk.getConfig().hasGlobalChannel() && GlinkSdk.getConfig().getLoungeNo() == -1) {
                    preSelectedIndex = result.data.size();
                }

                ItemsDialogFragmentView.show(context, NativeStrings.a(36432),
                        context.getString(R.string.select_channel_title),
                        channelNames, preSelectedIndex,
                        context.getResources().getDrawable(R.drawable.cf_icon_chanel_s));
            }
        });
    }

    /**
     * Records the lounge cover URL for analytics, then shows a string-table prefix plus the region
     * name (or the global channel's name for null) and hides the cafe icon.
     */
    public static void updateChannelName(Lounge lounge) {
        if (lounge != null) {
            AnalyticsTracker.getInstance().setCoverUrl(lounge.coverUrl);
        }

        ChannelHeaderHolder holder = getHeaderHolder();
        if (holder != null) {
            holder.channelCafeIcon.setVisibility(View.GONE);
            // No lounge is the global channel, listed under its own name in the channel dialog.
            holder.channelName.setText(NativeStrings.a(41321) + (lounge != null ? lounge.regionName : NativeStrings.a(36431)));
        }
    }

    public static void showChannelLoading() {
        // The loading text and icon appear only when the config has channels and the SDK is ready.
        if (GlinkSdk.getConfig().hasChannels() && GlinkSdk.isReady()) {
            ChannelHeaderHolder holder = getHeaderHolder();
            if (holder != null) {
                holder.channelName.setText(NativeStrings.a(41326));
                holder.channelCafeIcon.setVisibility(View.VISIBLE);
                // the channel's name comes back once the channels have loaded
                getMainView().loadChannels();
            }
        }
    }

    public static void showBlackOverlay() {
        ChannelHeaderHolder holder = getHeaderHolder();
        if (holder != null) {
            holder.blackOverlay.setVisibility(View.VISIBLE);
        }
    }

    public static void hideBlackOverlay() {
        ChannelHeaderHolder holder = getHeaderHolder();
        if (holder != null) {
            holder.blackOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when no fragment is registered under this tag.
     */
    public static MainFragmentView getMainView() {
        return (MainFragmentView) PlugFragmentManager.getInstance()
                .getFragment(NativeStrings.a(41320));
    }

    private static ChannelHeaderHolder getHeaderHolder() {
        MainFragmentView mainView = getMainView();
        // Null whenever there is no main view.
        return mainView != null ? mainView.headerHolder : null;
    }

}
