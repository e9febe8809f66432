package com.naver.plug.cafe.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.configure.ToolbarConfig;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.CafeLogger;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.AppPrefs;
import com.naver.plug.cafe.util.SafeClickListener;

import app.strings.NativeStrings;

public class ChannelHeaderHolder {
    private static final CafeLogger logger = CafeLogger.getLogger(ChannelHeaderHolder.class.getSimpleName());

    /**
     * These three are public so that MainScreenManager can change the channel text, the cafe icon
     * and the overlay after bind, reaching them through the main view's header holder.
     */
    public final TextView channelName;
    public final ImageView channelCafeIcon;
    public final View blackOverlay;

    private final View closeButton;
    private final View collapseButton;
    private final TextView versionText;
    private final View glinkLogo;
    private final TextView cafeInfo;
    private final View dividerView;
    private final ImageView copyrightIcon;

    public ChannelHeaderHolder(View rootView) {
        closeButton = rootView.findViewById(R.id.close);
        collapseButton = rootView.findViewById(R.id.collapse);
        versionText = (TextView) rootView.findViewById(R.id.version);
        channelName = (TextView) rootView.findViewById(R.id.channel_name);
        channelCafeIcon = (ImageView) rootView.findViewById(R.id.channel_cafe_icon);
        copyrightIcon = (ImageView) rootView.findViewById(R.id.copyright);
        glinkLogo = rootView.findViewById(R.id.glink);
        blackOverlay = rootView.findViewById(R.id.black_overlay_for_video_viewer);
        cafeInfo = (TextView) rootView.findViewById(R.id.cafe_info);
        dividerView = rootView.findViewById(R.id.view_divider);
    }

    public void bind(final Context context, ToolbarConfig toolbarConfig) {
        DisplayUtils.setSize(glinkLogo, toolbarConfig.logoWidth, toolbarConfig.logoHeight);

        // The close and collapse buttons both get a design size of 24 by 24, and ToolbarConfig
        // decides how that size is scaled.
        toolbarConfig.scaleView(closeButton, 24, 24);
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                JackpotLogger.logClick(JackpotEvent.CLICK.TOOLBAR_CLOSE);

                // Close ends the SDK outright, unlike collapse below, which goes through
                // MainScreenManager.
                GlinkSdk.close(context);
            }
        });

        // The collapse button appears only when AppPrefs enables it, but its listener is set
        // either way.
        collapseButton.setVisibility(AppPrefs.isCollapseEnabled(context) ? View.VISIBLE : View.GONE);
        toolbarConfig.scaleView(collapseButton, 24, 24);
        collapseButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                JackpotLogger.logClick(JackpotEvent.CLICK.TOOLBAR_COLLAPSE);

                // collapseMain posts a CloseMainRunnable with trackExpose true. The main view
                // therefore closes later, through GlinkSdk.post, and the glink widget is shown in
                // its place.
                MainScreenManager.collapseMain();
            }
        });

        versionText.setText(buildVersionText());

        // The switcher appears only when the config has channels and AppPrefs allows changing
        // them; otherwise the name is hidden.
        if (canShowChannelChange(context)) {
            channelName.setVisibility(View.VISIBLE);
            channelName.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    logger.debug(NativeStrings.a(18012));

                    JackpotLogger.logClick(JackpotEvent.CLICK.TOOLBAR_CHANGE_CHANNEL);

                    // showChannelChangeDialog fetches the lounges and preselects the current one
                    // in a list dialog.
                    MainScreenManager.showChannelChangeDialog(context);
                }
            });
        } else {
            channelName.setVisibility(View.GONE);
        }

        // The label is a string-table prefix followed by the plug info or cafe info string, chosen
        // by GlinkSdk.isPlug.
        cafeInfo.setText(NativeStrings.a(41273) + context.getResources()
                .getString(GlinkSdk.isPlug() ? R.string.plug_info : R.string.cafe_info));
        cafeInfo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.showCafeInfo();
            }
        });

        bindCopyright(context, toolbarConfig);
    }

    private boolean canShowChannelChange(Context context) {
        return GlinkSdk.getConfig().hasChannels() && AppPrefs.isChannelChangeEnabled(context);
    }

    private void bindCopyright(Context context, ToolbarConfig toolbarConfig) {
        if (GlinkSdk.hasCopyright()) {
            copyrightIcon.setVisibility(View.VISIBLE);
            toolbarConfig.scaleView(copyrightIcon, 102, 14);
            copyrightIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                }
            });

            cafeInfo.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
            channelName.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            // The badge image is loaded from a string-table URL into the icon that was scaled
            // above.
            Glide.with(context).load(NativeStrings.a(41272)).into(copyrightIcon);
        }
    }

    private String buildVersionText() {
        // The config version is formatted into a string-table pattern. Non-release builds then
        // append a separator and the first letter of the environment enum constant's name, so an
        // environment named DEV adds D.
        String splitStr = String.format(NativeStrings.a(41270), GlinkSdk.getConfig().version);
        if (!GlinkSdk.isRelease()) {
            splitStr += NativeStrings.a(41271) + GlinkSdk.getConfig().environment.name().charAt(0);
        }
        return splitStr;
    }

}
