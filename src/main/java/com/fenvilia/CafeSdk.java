/*
 * Static bridge from Cocos2d-x code to the Glink SDK. It initialises Glink with client credentials
 * and opens the home, article and image-write screens, posting each open call to the GL thread of
 * the current Cocos2dxActivity. initGlobal also sets video recording on and installs a
 * screenshot-click listener that calls back into native code on the GL thread. A static flag makes
 * sure that setup happens at most once.
 */
package com.fenvilia;

import com.naver.glink.android.sdk.Glink;

import app.strings.NativeStrings;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class CafeSdk {

    /**
     * Guard for initListeners. It is set before registering, so repeated initGlobal calls never
     * install the listener a second time.
     */
    private static boolean initializedListeners;

    public static Cocos2dxActivity getActivity(){
        return (Cocos2dxActivity) Cocos2dxActivity.getContext();
    }

    /**
     * Unlike initGlobal, this path never calls initListeners, so the screenshot callback stays
     * unregistered until initGlobal or initListeners runs.
     */
    public static void init(final String clientId, final String clientSecret, final int serviceId) {
        Glink.init(getActivity(), clientId, clientSecret, serviceId);
    }

    public static void initGlobal(final String clientId, final String clientSecret, final int serviceId, final int regionId) {
        Dlog.d(NativeStrings.get(2410), NativeStrings.get(2409)+getActivity());
        Glink.initGlobal(getActivity(), clientId, clientSecret, serviceId, regionId);
        initListeners();
    }

    public static void startHome() {
        Dlog.d(NativeStrings.get(2411), NativeStrings.get(2412));
        getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Glink.startHome(getActivity());
            }
        });
    }

    public static void startArticle(final int articleId) {
        getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Glink.startArticle(getActivity(), articleId);
            }
        });
    }

    public static void initListeners() {
        if (initializedListeners) return;

        initializedListeners = true;

        // 카페 위젯 동영상 녹화 기능 사용 여부
        Glink.setUseVideoRecord(getActivity(), true);

        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // Forward the click to native code on the GL thread
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnWidgetScreenshotClick();
                    }
                });
            }
        });
    }

    public static void startImageWrite(final String filepath) {
        getActivity().runOnGLThread(new Runnable() {
            @Override public void run() {
                Glink.startImageWrite(getActivity(), addFileScheme(filepath));
            }
        });
    }

    /**
     * Prepends the NativeStrings prefix P unless the path already starts with it. With P,
     * "img.png" becomes P+"img.png", while P+"img.png" is returned as is. A null path passes
     * through untouched.
     */
    private static String addFileScheme(String filepath) {
        String preStr = NativeStrings.get(2408);
        if (filepath != null && !filepath.startsWith(preStr)) {
            filepath = preStr + filepath;
        }
        return filepath;
    }

    private static native void nativeOnWidgetScreenshotClick();
}
