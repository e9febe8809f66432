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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.request.RequestListener;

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

    /** Posted on the bus when the soft keyboard of a screen is shown or hidden. */
    public static class KeyboardEvent {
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

    /** Sizes views in dp. */
    public static class SizeHelper {
        public void resize(View view, int widthDp, int heightDp) {
            DisplayUtils.setSize(view, DisplayUtils.dpToPx(widthDp), DisplayUtils.dpToPx(heightDp));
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

    public static class Theme {
        public int themeColor = 0xFF00C73C;

        /** Colour of highlighted text (a search query in a title). */
        public int accentColor = 0xFF00C73C;

        public void applyTheme(SeekBar seekBar) {
            seekBar.getProgressDrawable().setTint(themeColor);
        }

        /** A list's background in the theme colour, faint. */
        public void applyTheme(View view) {
            view.setBackgroundColor((themeColor & 0x00FFFFFF) | 0x10000000);
        }

        /** A radio (menu) button: its mark and its checked text in the theme colour. */
        public void applyTheme(CompoundButton button, boolean showMark) {
            button.setButtonTintList(ColorStateList.valueOf(themeColor));
            if (!showMark) {
                button.setButtonDrawable(null);
            }
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{themeColor, button.getCurrentTextColor()}));
        }

        /** Sets the icon (an image's source, else the background) tinted in the theme colour. */
        public void applyTint(View view, int drawableId) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableId);
            } else {
                view.setBackgroundResource(drawableId);
            }
            tintIcon(view);
        }

        /** A button in the theme colour (filled) or with its text in it. */
        public void applyButtonTheme(View view, boolean filled) {
            if (filled) {
                view.setBackgroundColor(themeColor);
            } else if (view instanceof android.widget.TextView) {
                ((android.widget.TextView) view).setTextColor(themeColor);
            }
        }

        /** The theme colour with that alpha (0-255). */
        public int withAlpha(int alpha) {
            return (themeColor & 0x00FFFFFF) | (alpha << 24);
        }

        public void tintIcon(View view) {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(themeColor);
            } else if (view.getBackground() != null) {
                view.getBackground().setTint(themeColor);
            }
        }
    }

    private static final GlinkSdk instance = new GlinkSdk();

    public final Config config = new Config();
    public final Theme theme = new Theme();
    private final SizeHelper sizeHelper = new SizeHelper();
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

    /** Media and articles shown whatever their details (none lacking is held back). */
    public static boolean isUnrestrictedMode() {
        return false;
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

    public static SizeHelper sizeHelper() {
        return instance.sizeHelper;
    }

    /** The cafe flavour is the standard edition: profiles come with the member's articles. */
    public static boolean isStandardEdition() {
        return !instance.config.global;
    }

    public static boolean isLiteEdition() {
        return instance.config.global;
    }

    /** Profile article lists page by the cafe article API (cursor), not by offset. */
    public static boolean isArticleApiMode() {
        return true;
    }

    public static boolean isOffsetApiMode() {
        return false;
    }

    public static boolean isReadCountHidden() {
        return false;
    }

    /** The menu name of a board opens the menu picker. */
    public static boolean isMenuSelectEnabled() {
        return true;
    }

    /** After a menu switch the main list scrolls back to the menu. */
    public static boolean shouldScrollToMenu() {
        return true;
    }
}
