/*
 * Drives a seek bar that sets the alpha of the SDK's overlay window, and passes input on the plug
 * view through to the host activity. setup runs once with the activity as context: it applies the
 * current state, then either hides the seek bar or styles it and attaches the listener classes in
 * this package. Each progress change calls refresh, which updates the window alpha, the plug
 * view's enabled and clickable flags and the TransparencyListener. Layout changes store the plug
 * view's screen position in touchPoint, which injectTouch later adds to touch coordinates.
 */
package com.naver.plug.cafe.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.configure.ToolbarConfig;
import com.naver.plug.cafe.ui.widget.TransparentGlinkLayout;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.CafeLogger;

public class TransparencyController {

    private static final CafeLogger LOG = CafeLogger.getLogger(TransparencyController.class.getSimpleName());

    private final View rootView;
    private final View plugView;
    private final ViewGroup touchLayout;
    private final TransparentGlinkLayout glinkLayout;
    private final SeekBar seekBar;
    private final TransparencyListener listener;
    /**
     * Screen position of plugView, written by captureLocation on each layout change and read by
     * injectTouch; it stays (0, 0) until the first layout, so touches go unshifted until then.
     */
    private final Point touchPoint = new Point();

    public TransparencyController(View rootView, TransparencyListener listener) {
        this.rootView = rootView;
        plugView = rootView.findViewById(R.id.plug_view);
        seekBar = rootView.findViewById(R.id.transparent_seekbar);
        touchLayout = rootView.findViewById(R.id.glink_touch_layout);
        glinkLayout = rootView.findViewById(R.id.transparent_glink);
        this.listener = listener;
    }

    /**
     * Shared by setup and every progress change, so alpha, clickability and the listener always
     * follow the current seek bar progress; the listener receives canAdjust(), which is true only
     * below the maximum.
     */
    private void updateState(Context context) {
        // When the SDK does not manage focus itself, the host activity is told it has window focus
        // on every update; this cast requires the context to be an Activity.
        if (!GlinkSdk.isFocusManaged()) {
            ((Activity) context).onWindowFocusChanged(true);
        }
        glinkLayout.setWindowAlpha(currentAlpha());
        plugView.setEnabled(canAdjust());
        plugView.setClickable(canAdjust());
        listener.onTransparencyChanged(canAdjust());
    }

    /**
     * context must be an Activity, since updateState and the input forwarding below cast it.
     * updateState runs before the early return, so the overlay alpha and listener are set even
     * when the seek bar is hidden; in that case no seek bar or input listeners are attached.
     */
    public void setup(final Context context, ToolbarConfig config) {
        updateState(context);
        if (!canShowTransparency(context)) {
            seekBar.setVisibility(View.INVISIBLE);
            return;
        }

        // The touch layout is disabled and made non-clickable and non-long-clickable, so it does
        // not react to clicks or long clicks.
        touchLayout.setEnabled(false);
        touchLayout.setClickable(false);
        touchLayout.setLongClickable(false);

        seekBar.setVisibility(View.VISIBLE);
        GlinkSdk.getTheme().applyTheme(seekBar);
        config.setSize(seekBar, -1, 37);
        // When the thumb cannot be built, createThumb returns null and the seek bar keeps its
        // default thumb and offset.
        Drawable thumb = createThumb(context, config);
        if (thumb != null) {
            seekBar.setThumb(thumb);
            seekBar.setThumbOffset(config.dpToPx(8));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is floored at 10. A drag to 4 calls setProgress(10), which fires this
                // callback again with 10; that call's setProgress(10) does not change the value,
                // so the recursion stops after one step and refresh runs twice.
                seekBar.setProgress(Math.max(progress, 10));
                refresh(TransparencyController.this, context);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        plugView.setOnClickListener(NoOpClickListener.getInstance());
        // but at full opacity a touch goes on to the content below
        plugView.setClickable(canAdjust());

        // Update touch point when view layout changed.
        plugView.addOnLayoutChangeListener(LayoutChangeListener.create(this));

        // Forward input events.
        Activity activity = (Activity) context;
        // Both listeners return true, so plugView's own handling of these events is skipped and
        // the events are replayed on the activity instead.
        plugView.setOnGenericMotionListener(GenericMotionListener.create(this, activity));
        plugView.setOnTouchListener(TouchListener.create(this, activity));
    }

    public static void refresh(TransparencyController controller, Context context) {
        controller.updateState(context);
    }

    public static void ignoreClick(View v) {
        // nop
    }

    public static void captureLocation(TransparencyController controller, View v,
                                       int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The layout bounds are ignored and the view's absolute screen position is read instead,
        // because touch events given to the view carry coordinates relative to it.
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        controller.touchPoint.x = loc[0];
        controller.touchPoint.y = loc[1];
    }

    public static boolean forwardGenericMotion(TransparencyController controller,
                                               Activity activity, View v, MotionEvent event) {
        controller.dispatchGenericMotion(activity, event);
        return true;
    }

    public static boolean forwardTouch(TransparencyController controller, Activity activity, View v, MotionEvent event) {
        controller.injectTouch(activity, event);
        return true;
    }

    public interface TransparencyListener {
        void onTransparencyChanged(boolean alphaChanged);
    }

    /**
     * Focus is reasserted before every dispatch, as in injectTouch.
     */
    private void dispatchGenericMotion(Activity activity, MotionEvent event) {
        activity.onWindowFocusChanged(true);
        activity.dispatchGenericMotionEvent(event);
    }

    /**
     * On API 19 and up, a copy of the event is shifted by touchPoint into screen coordinates and
     * injected into the activity window. For example, a touch at (50, 30) on a view at (100, 200)
     * is injected at (150, 230). When touchPoint.x is 0 the shift is skipped entirely, even if y
     * is not 0. On API 17 and 18 the original, unshifted event goes to dispatchTouchEvent; below
     * 17 only the focus call happens.
     */
    private void injectTouch(Activity activity, MotionEvent event) {
        activity.onWindowFocusChanged(true);
        if (Build.VERSION.SDK_INT >= 19) {
            MotionEvent e = MotionEvent.obtain(event);
            if (touchPoint.x > 0) {
                e.offsetLocation(touchPoint.x, touchPoint.y);
            }
            activity.getWindow().injectInputEvent(e);
        } else if (Build.VERSION.SDK_INT >= 17) {
            activity.dispatchTouchEvent(event);
        }
    }

    /**
     * All three settings must allow transparency; otherwise setup hides the seek bar.
     */
    private boolean canShowTransparency(Context context) {
        return AppPrefs.isTransparencyEnabled(context)
                && GlinkSdk.isTransparencySupported()
                && !GlinkSdk.isTransparencyDisabled(context);
    }

    /**
     * True while progress is below the maximum; at the maximum the alpha is 255 and plugView is
     * disabled and not clickable.
     */
    private boolean canAdjust() {
        return seekBar.getProgress() < seekBar.getMax();
    }

    /**
     * Maps progress to 0–255 with integer division. With a maximum of 100, progress 10 (the floor)
     * gives 25 and progress 100 gives 255. A maximum of 0 throws ArithmeticException.
     */
    private int currentAlpha() {
        return seekBar.getProgress() * 255 / seekBar.getMax();
    }

    /**
     * Scales the bundled thumb bitmap to 31 by 37 dp. Any failure, such as the drawable not being
     * a BitmapDrawable, is logged and yields null.
     */
    private Drawable createThumb(Context context, ToolbarConfig config) {
        try {
            BitmapDrawable originalThumb = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.cf_btn_opacity_normal);
            Bitmap bitmap = originalThumb.getBitmap();
            return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, config.dpToPx(31), config.dpToPx(37), true));
        } catch (Exception e) {
            LOG.error(e);
            return null;
        }
    }
}
