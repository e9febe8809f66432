package com.naver.plug.moot.ui.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.naver.glink.android.sdk.GlinkSdk;

import app.strings.NativeStrings;

/**
 * 외부 앱 실행을 위한 런처 클래스입니다.
 */
public class AppLauncher {
    private static final String STRING_1 = null;
    private static final String STRING_2 = null;
    private static final String STRING_3 = null;
    private static final String STRING_4 = null;
    private static final String STRING_5 = null;

    static {
        NativeStrings.a(AppLauncher.class, 1083);
    }

    /**
     * 외부 앱을 실행합니다. 설치되어 있지 않은 경우 {@link #openPackagePage(Context)} 를 호출합니다.
     *
     * @param context   컨텍스트
     * @param cafeNo    카페 번호
     * @param menuNo    메뉴 번호
     * @param articleNo 게시글 번호
     */
    public static void launch(Context context, long cafeNo, long menuNo, long articleNo, boolean debug) {
        // Opens the link when the target app has a launch intent, otherwise the package page.
        if (isInstalled(context)) {
            openLink(context, cafeNo, menuNo, articleNo, debug);
        } else {
            openPackagePage(context);
        }
    }

    /**
     * 외부 앱 설치 여부를 반환합니다.
     *
     * @return 설치되었으면 true, 그렇지 않으면 false
     */
    private static boolean isInstalled(Context context) {
        return hasLaunchIntent(context, getTargetPackage());
    }

    private static boolean hasLaunchIntent(Context context, String targetPackage) {
        // Null when no launchable activity of that package is visible to this app.
        return context.getPackageManager().getLaunchIntentForPackage(targetPackage) != null;
    }

    /**
     * 실행할 외부 앱의 패키지 이름을 반환합니다.
     *
     * @return 실행할 외부 앱의 패키지 이름
     */
    private static String getTargetPackage() {
        // The target package depends on whether the SDK runs in global mode.
        if (GlinkSdk.isGlobal()) {
            return NativeStrings.a(8043);
        }

        return NativeStrings.a(8044);
    }

    private static void openPackagePage(Context context) {
        Intent intent = new Intent(NativeStrings.a(8045));
        // The target package name is appended to a fixed prefix.
        intent.setData(Uri.parse(NativeStrings.a(8046) + getTargetPackage()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void openLink(Context context, long cafeNo, long menuNo, long articleNo, boolean debug) {
        final String DIVIDER = NativeStrings.a(8049);
        // The link is built from the three ids joined by fixed pieces.
        String origin = NativeStrings.a(8047) + cafeNo + NativeStrings.a(8048) + DIVIDER + menuNo + NativeStrings.a(8050) + DIVIDER + articleNo;

        // In debug mode a fixed URI is used and the ids are ignored.
        Uri uri = Uri.parse(debug ? NativeStrings.a(8051) : origin);

        Intent intent = new Intent(NativeStrings.a(8052), uri);
        // The link is opened only from an Activity context. With any other context, nothing
        // happens.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }
}
