package com.fenvilia;

import android.util.Log;

import com.dorlavia.plugin.Plugin;
import com.dorlavia.plugin.common.OnSendMessageListener;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

/**
 * Bridge between the banner plugin and the native game; all of its state is static.
 */
public class PlayNano {
    public static DarkEdenActivity getActivity()
    {
        // Throws ClassCastException if the current context is not a DarkEdenActivity.
        return (DarkEdenActivity) DarkEdenActivity.getContext();
    }

    private static Plugin m_Plugin;

    public static NanoWrapper nanoListerner = new NanoWrapper();

    public static void Init(String moveToStock, String moveToStoreMessage, String toastMessage){
        // The plugin receives the activity before the user data and the listener are set.
        Plugin.setInit(getActivity());

        //게임에서 전달하는 유저 고유 ID를 넣어주세요
        Plugin.setUniqueUserID(NativeStrings.get(37627));
        //게임에서 전달하는 유저 명입니다 -> 전달이 전혀 불가능할 경우 Guest[유저 숫자로 구분] 으로 넣어주세요
        Plugin.setUserName(NativeStrings.get(37628));
        //게임에서 전달하는 유저 언어 코드입니다
        Plugin.setLanguage(NativeStrings.get(37629));
        Plugin.setOnSendMessage(nanoListerner);
    }

    public static void OpenBanner()
    {
        Plugin.openBanner();
    }

    /**
     * Native method; the library that implements it must be loaded before a store message arrives.
     */
    public static native void MoveToStore();

    static class NanoWrapper implements OnSendMessageListener {
        public static String MOVE_TO_STORE;

        // 정적 문자열 필드 초기화
        static {
            NativeStrings.initStrings(NanoWrapper.class, 1605);
        }

        public NanoWrapper() {}

        // 플러그인 메시지가 상점 이동 명령이면 네이티브로 전달합니다.
        @Override
        public void onSendMessage(String type, String target, String message) {
            // A null type throws NullPointerException here, and messages of any other type are
            // ignored.
            if(type.equals(NativeStrings.get(5163)))
            {
                Log.d(NativeStrings.get(32402), message);
                // If MOVE_TO_STORE is still null, equals returns false and no store move happens.
                if(message.equals(MOVE_TO_STORE))
                {
                    MoveToStore();
                }
            }
        }
    }
}
