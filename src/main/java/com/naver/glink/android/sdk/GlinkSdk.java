/*
 * Keeps one process-wide instance whose config, theme and screen state the static methods read and
 * write. init stores the activity, ids, flavour, API host and app version, sets ready, and then
 * sends the two popup requests whose answers go to AnalyticsTracker. Most accessors read
 * instance.activity, so getString, getScreenSize and getRequestQueue need init to have run first,
 * while isPhone and isLandscape handle a null activity. Many feature switches return global or its
 * negation; the others return fixed constants.
 */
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.request.RequestHelper;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.model.lounge.Lounge;

import app.strings.NativeStrings;

/**
 * State of the community screens: the flavour and ids given at init, the activity, whether the
 * main screen is up, and the flags and sizes the screens read.
 */
public class GlinkSdk {

    /**
     * isRelease, isStage and useAlternateApi compare config.environment against these values.
     */
    public enum Environment { RELEASE, STAGE, DEV }

    /** Posted on the bus when the main screen has closed. */
    public static class ClosedEvent {
    }

    /** Posted on the bus when the soft keyboard of a screen is shown or hidden. */
    public static class KeyboardEvent {
    }

    /**
     * Filled by init. The cafe flavour stores its cafeId and -1 as loungeNo. The lounge flavour
     * stores communityNo as cafeId, along with its loungeNo. global tells the two apart.
     */
    public static class Config {
        public String version;
        public Environment environment = Environment.RELEASE;
        public String apiHost;
        public boolean global;
        public int cafeId;
        /**
         * Package-private; Community and the static getters of GlinkSdk read it directly rather
         * than through getLoungeNo.
         */
        int loungeNo;

        /** The lounge flavour has channels (lounges) to switch between. */
        public boolean hasChannels() {
            return global;
        }

        /**
         * Fixed at false in both flavours.
         */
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
        /**
         * Both sizes go through DisplayUtils.dpToPx before setSize, so callers pass dp.
         */
        public void resize(View view, int widthDp, int heightDp) {
            DisplayUtils.setSize(view, DisplayUtils.dpToPx(widthDp), DisplayUtils.dpToPx(heightDp));
        }
    }

    /**
     * Width and height in pixels, from Display.getSize; the constructor is package-private, and
     * getScreenSize is where instances come from.
     */
    public static class ScreenSize {
        public final int width;
        public final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The lounge in force: the community the lounge screens show. */
    public static class Community {
        /**
         * The id and the community number are one value here, config.loungeNo, read from the
         * shared instance on each call.
         */
        public int getId() {
            return instance.config.loungeNo;
        }

        public int getCommunityNo() {
            return instance.config.loungeNo;
        }

        public Lounge getLounge() {
            // A new Lounge is built on every call, and only its loungeNo is set here.
            Lounge lounge = new Lounge();
            lounge.loungeNo = instance.config.loungeNo;
            return lounge;
        }
    }

    public static class Theme {
        /**
         * A packed ARGB int that every apply and tint method reads at call time, so changing it
         * affects only views themed afterwards.
         */
        public int themeColor = 0xFF00C73C;
        /** The text colour on the theme colour. */
        public int textColor = 0xFFFFFFFF;

        /** Theme colour as the text colour, or as the background when background is set. */
        public void applyThemeColor(View view, boolean background) {
            // background takes priority; without it only a TextView changes, and any other view is
            // left as it is.
            if (background) {
                view.setBackgroundColor(themeColor);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeColor);
            }
        }

        public void applyProgressTheme(ProgressBar progressBar) {
            progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        }

        public void applyRankingTheme(TextView view) {
            view.setTextColor(themeColor);
        }

        public void applyCheckTheme(View view) {
            // ColorStateList takes the first matching state set, so the selected entry must come
            // before the empty set, which matches every state. 0xFFCCCCCC is used whenever the
            // view is not selected.
            view.setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{themeColor, 0xFFCCCCCC}));
        }

        /** Colour of highlighted text (a search query in a title). */
        public int accentColor = 0xFF00C73C;

        public void applyTheme(SeekBar seekBar) {
            seekBar.getProgressDrawable().setTint(themeColor);
        }

        /** A list's background in the theme colour, faint. */
        public void applyTheme(View view) {
            // Keeps the RGB of themeColor and forces alpha to 0x10. For example, the default
            // 0xFF00C73C gives 0x1000C73C, an opacity of 16 out of 255.
            view.setBackgroundColor((themeColor & 0x00FFFFFF) | 0x10000000);
        }

        /** A radio (menu) button: its mark and its checked text in the theme colour. */
        public void applyTheme(CompoundButton button, boolean showMark) {
            // The mark is tinted first; when showMark is false the mark drawable is removed, so
            // only the text shows the theme.
            button.setButtonTintList(ColorStateList.valueOf(themeColor));
            if (!showMark) {
                button.setButtonDrawable(null);
            }
            // The unchecked colour is getCurrentTextColor at call time, which is the colour for
            // the button's present state.
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{themeColor, button.getCurrentTextColor()}));
        }

        /** Sets the icon (an image's source, else the background) tinted in the theme colour. */
        public void applyTint(View view, int drawableId) {
            // The resource goes where tintIcon will look next: an ImageView's source, or the
            // background for any other view.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableId);
            } else {
                view.setBackgroundResource(drawableId);
            }
            tintIcon(view);
        }

        /** The theme colour with that alpha (0-255). */
        public int withAlpha(int alpha) {
            // Replaces the top byte: withAlpha(128) on the default colour gives 0x8000C73C.
            return (themeColor & 0x00FFFFFF) | (alpha << 24);
        }

        public void tintIcon(View view) {
            // An ImageView gets a colour filter over its image. Any other view has its background
            // drawable tinted, and a view with no background is left unchanged.
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(themeColor);
            } else if (view.getBackground() != null) {
                view.getBackground().setTint(themeColor);
            }
        }
    }

    /**
     * Created eagerly when the class loads; every static method below reads or writes this one
     * object.
     */
    private static final GlinkSdk instance = new GlinkSdk();

    public final Config config = new Config();
    public final Theme theme = new Theme();
    private final SizeHelper sizeHelper = new SizeHelper();
    private final Community community = new Community();
    /**
     * Bound to the main looper, so post runs its task on the UI thread whichever thread calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by init and never cleared in this class.
     */
    private Activity activity;
    /**
     * init sets this to true once the config is filled; nothing in this class sets it back.
     */
    private boolean ready;
    private boolean started;
    /**
     * startState and lastStartState are plain holders, set through their static setters.
     */
    private StartTo startState;
    private StartTo lastStartState;
    /**
     * Package-private; written by Glink.setUseVideoRecord.
     */
    boolean useVideoRecord;

    public static GlinkSdk getInstance() {
        return instance;
    }

    /** The queue the community's requests go through. */
    public RequestQueue getRequestQueue() {
        // Asks RequestHelper for the queue that belongs to the activity stored by init.
        return RequestHelper.getRequestQueue(activity);
    }

    /**
     * Keeps the activity and ids, reads the API host (hidden string 41328) and loads the daily
     * popup lists.
     */
    static void init(Activity activity, String clientId, String clientSecret, int cafeId, int loungeNo, boolean global) {
        // Every call overwrites the previous activity and ids, so the last init decides the
        // flavour.
        instance.activity = activity;
        instance.config.cafeId = cafeId;
        instance.config.loungeNo = loungeNo;
        instance.config.global = global;
        // The API host is read from NativeStrings.a on each init.
        instance.config.apiHost = NativeStrings.a(41328);
        try {
            // The versionName of this app's own package, read through the activity's
            // PackageManager.
            instance.config.version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves version as an empty string rather than null.
            instance.config.version = "";
        }
        // ready becomes true after the fields are set and before the popup requests are sent.
        instance.ready = true;

        // Both popup requests go out on every init. Only onSuccess is overridden, and each answer
        // is stored in AnalyticsTracker.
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
        // The cafe flavour stores -1 here, so it reports false; a lounge number of 0 also counts
        // as no lounge.
        return instance.config.loungeNo > 0;
    }

    /** Changing the menu of a list keeps the list's place. */
    public static boolean isScrollRestoreEnabled() {
        return true;
    }

    /** The cafe's menus can be chosen from a board's title; lounge boards have their own chooser. */
    public static boolean isMenuEnabled() {
        // The plain negation of global: true for the cafe flavour, false for the lounge flavour.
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
        // Formats with the activity's resources. Varargs arrive as an array, so this method and
        // formatString behave the same.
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
        // Handler.post always queues the task, so it runs later even when called on the UI thread.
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

    /** Where the main screen was when it was last collapsed; the glink widget opens it there again. */
    public static StartTo getLastStartState() {
        return instance.lastStartState;
    }

    public static int getCafeId() {
        return instance.config.cafeId;
    }

    /** The lounge flavour is the plug; the cafe flavour is the cafe. */
    public static boolean isPlug() {
        // Returns the same value as isGlobal, isTranslationEnabled, isLoginMessageRequired and
        // isLiteEdition.
        return instance.config.global;
    }

    public static boolean hasCopyright() {
        return false;
    }

    public static boolean isRelease() {
        // Only RELEASE counts; STAGE and DEV both give false.
        return instance.config.environment == Environment.RELEASE;
    }

    public static boolean isStage() {
        return instance.config.environment == Environment.STAGE;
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

    /** A phone, not a tablet: the screen's smaller side is under 600dp. */
    public static boolean isPhone() {
        // A null activity counts as a phone. Otherwise a smallestScreenWidthDp of 411 gives true
        // and 600 gives false.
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
        // True for both STAGE and DEV.
        return instance.config.environment != Environment.RELEASE;
    }

    public static boolean isLandscape() {
        // False when no activity is set, and for any orientation other than ORIENTATION_LANDSCAPE.
        return instance.activity != null
                && instance.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static ScreenSize getScreenSize() {
        Point size = new Point();
        // Fills the point in pixels from the activity's default display, so init must have stored
        // an activity.
        instance.activity.getWindowManager().getDefaultDisplay().getSize(size);
        return new ScreenSize(size.x, size.y);
    }

    public static SizeHelper sizeHelper() {
        return instance.sizeHelper;
    }

    /** The cafe flavour is the standard edition: profiles come with the member's articles. */
    public static boolean isStandardEdition() {
        // Always the opposite of isLiteEdition.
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

    /** Videos of an article go up one after another, from FileUploader's queue. */
    public static boolean useUploadQueue() {
        return true;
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
