package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.model.lounge.Lounge;

import app.strings.NativeStrings;

/**
 * State of the community screens: the flavour and ids given at init, the activity, whether the
 * main screen is up, and the flags and sizes the screens read.
 */
public class GlinkSdk {

    public enum Environment { RELEASE, STAGE, DEV }

    /** Posted on the bus when the main screen has closed. */
    public static class ClosedEvent {
    }

    public static class Config {
        public String version;
        public Environment environment = Environment.RELEASE;
        public String apiHost;
        public boolean global;
        public int cafeId;
        int loungeNo;

        /** The lounge flavour has channels (lounges) to switch between. */
        public boolean hasChannels() {
            return global;
        }

        public boolean hasGlobalChannel() {
            return false;
        }

        public int getLoungeNo() {
            return loungeNo;
        }

        public void setLoungeNo(int loungeNo) {
            this.loungeNo = loungeNo;
        }
    }

    public static class ScreenSize {
        public final int width;
        public final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Posted on the bus when the soft keyboard shows or hides over the screens. */
    public static class KeyboardEvent {
    }

    /** The lounge in force: the community the lounge screens show. */
    public static class Community {
        public int getId() {
            return instance.config.loungeNo;
        }

        public int getCommunityNo() {
            return instance.config.loungeNo;
        }

        public Lounge getLounge() {
            Lounge lounge = new Lounge();
            lounge.loungeNo = instance.config.loungeNo;
            return lounge;
        }
    }

    public static class Theme {
        public int themeColor = 0xFF00C73C;
        /** The text colour on the theme colour. */
        public int textColor = 0xFFFFFFFF;

        public void styleRadioButton(RadioButton button, boolean large) {
            button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{themeColor, 0xFF999999}));
        }

        public void styleListView(View listView) {
            listView.setBackgroundColor(0x00000000);
        }

        /** Theme colour as the text colour, or as the background when background is set. */
        public void applyThemeColor(View view, boolean background) {
            if (background) {
                view.setBackgroundColor(themeColor);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeColor);
            }
        }

        /** The icon in the theme colour. */
        public void setIcon(View view, int drawableId) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableId);
                applyThemeTint((ImageView) view);
            } else {
                view.setBackgroundResource(drawableId);
            }
        }

        /** The icon or text in the theme colour. */
        public void applyColor(View view) {
            if (view instanceof ImageView) {
                applyThemeTint((ImageView) view);
            } else {
                applyThemeColor(view, false);
            }
        }

        /** The theme colour at that alpha (0 to 255). */
        public int colorWithAlpha(int alpha) {
            return (themeColor & 0x00FFFFFF) | (alpha << 24);
        }

        public void applyThemeTint(ImageView view) {
            view.setColorFilter(themeColor);
        }

        public void applyProgressTheme(ProgressBar progressBar) {
            progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        }

        public void applyRankingTheme(TextView view) {
            view.setTextColor(themeColor);
        }

        public void applyCheckTheme(View view) {
            view.setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{themeColor, 0xFFCCCCCC}));
        }

        public void applyTheme(SeekBar seekBar) {
            seekBar.getProgressDrawable().setTint(themeColor);
        }
    }

    private static final GlinkSdk instance = new GlinkSdk();

    public final Config config = new Config();
    public final Theme theme = new Theme();
    private final Community community = new Community();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean ready;
    private boolean started;
    private StartTo startState;
    private StartTo lastStartState;
    boolean useVideoRecord;

    public static GlinkSdk getInstance() {
        return instance;
    }

    /**
     * Keeps the activity and ids, reads the API host (hidden string 41328) and loads the daily
     * popup lists.
     */
    static void init(Activity activity, String clientId, String clientSecret, int cafeId, int loungeNo, boolean global) {
        instance.activity = activity;
        instance.config.cafeId = cafeId;
        instance.config.loungeNo = loungeNo;
        instance.config.global = global;
        instance.config.apiHost = NativeStrings.a(41328);
        try {
            instance.config.version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            instance.config.version = "";
        }
        instance.ready = true;

        ApiRequests.gamePopupsRequest.execute(activity, new RequestListener<Responses.GamePopupList>() {
            @Override
            public void onSuccess(Responses.GamePopupList response) {
                AnalyticsTracker.getInstance().setGamePopups(response);
            }
        });
        ApiRequests.popupListRequest.execute(activity, new RequestListener<Responses.PopupListResponse>() {
            @Override
            public void onSuccess(Responses.PopupListResponse response) {
                AnalyticsTracker.getInstance().setPopupList(response);
            }
        });
    }

    public static Community getCommunity() {
        return instance.community;
    }

    public static int getCommunityNo() {
        return instance.config.loungeNo;
    }

    public static int getCommunityId() {
        return instance.config.loungeNo;
    }

    /** A lounge is in force. */
    public static boolean isAvailable() {
        return instance.config.loungeNo > 0;
    }

    /** Changing the menu of a list keeps the list's place. */
    public static boolean isScrollRestoreEnabled() {
        return true;
    }

    /** The cafe's menus can be chosen from a board's title; lounge boards have their own chooser. */
    public static boolean isMenuEnabled() {
        return !instance.config.global;
    }

    public static boolean isGlobal() {
        return instance.config.global;
    }

    /** Posts and comments of a lounge can be read translated. */
    public static boolean isTranslationEnabled() {
        return instance.config.global;
    }

    public static String getString(int resId, Object... args) {
        return instance.activity.getString(resId, args);
    }

    public static String formatString(int resId, Object[] args) {
        return instance.activity.getString(resId, args);
    }

    public static Config getConfig() {
        return instance.config;
    }

    public static Theme getTheme() {
        return instance.theme;
    }

    public static Context getContext() {
        return instance.activity;
    }

    public static Activity getActivity() {
        return instance.activity;
    }

    public static boolean isReady() {
        return instance.ready;
    }

    /** True while the main screen is open. */
    public static boolean isStarted() {
        return instance.started;
    }

    public static void setStarted(boolean started) {
        instance.started = started;
    }

    public static void post(Runnable runnable) {
        instance.handler.post(runnable);
    }

    public static void close(Context context) {
        MainScreenManager.closeMainScreen(false);
    }

    public static StartTo getStartState() {
        return instance.startState;
    }

    public static void setStartState(StartTo startState) {
        instance.startState = startState;
    }

    public static void setLastStartState(StartTo lastStartState) {
        instance.lastStartState = lastStartState;
    }

    public static int getCafeId() {
        return instance.config.cafeId;
    }

    /** The lounge flavour is the plug; the cafe flavour is the cafe. */
    public static boolean isPlug() {
        return instance.config.global;
    }

    public static boolean hasCopyright() {
        return false;
    }

    public static boolean isRelease() {
        return instance.config.environment == Environment.RELEASE;
    }

    /** The game activity keeps its own focus; the screens tell it that it has focus. */
    public static boolean isFocusManaged() {
        return false;
    }

    public static boolean isTransparencySupported() {
        return true;
    }

    public static boolean isTransparencyDisabled(Context context) {
        return false;
    }

    /** Sizes views in dp. */
    public static class ViewSizer {
        public void setSize(View view, int widthDp, int heightDp) {
            DisplayUtils.setSize(view, DisplayUtils.dpToPx(widthDp), DisplayUtils.dpToPx(heightDp));
        }
    }

    private static final ViewSizer viewSizer = new ViewSizer();

    public static ViewSizer getViewSizer() {
        return viewSizer;
    }

    /** A phone, not a tablet: the screen's smaller side is under 600dp. */
    public static boolean isPhone() {
        return instance.activity == null || instance.activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** The screens are views over the game's activity, never an activity of their own. */
    public static boolean isActivityMode(Context context) {
        return false;
    }

    /** The sign-in prompt says that the screen needs a signed-in member (require_login_message). */
    public static boolean isLoginMessageRequired() {
        return instance.config.global;
    }

    /** The video API of the stage and dev servers is the alternate one. */
    public static boolean useAlternateApi() {
        return instance.config.environment != Environment.RELEASE;
    }

    public static boolean isLandscape() {
        return instance.activity != null
                && instance.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static ScreenSize getScreenSize() {
        Point size = new Point();
        instance.activity.getWindowManager().getDefaultDisplay().getSize(size);
        return new ScreenSize(size.x, size.y);
    }
}
