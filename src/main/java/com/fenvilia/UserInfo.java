/*
 * Holds account and device details as nine public strings, each starting from one shared
 * NativeStrings value. emptyCheck then replaces any null or empty field with a second default
 * string, so every field can be read afterwards without a null check.
 */
package com.fenvilia;

import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

public class UserInfo {

    public String market;
    public String provider;
    public String email;
    public String nickName;
    public String deviceModel;
    public String deviceOS;
    public String deviceLanguage;
    public String advertisingId;
    public String fcmToken;

    public UserInfo () {
        String initStr = NativeStrings.get(11656);
        market = initStr;
        provider = initStr;
        email = initStr;
        nickName = initStr;
        deviceModel = initStr;
        deviceOS = initStr;
        deviceLanguage = initStr;
        advertisingId = initStr;
        fcmToken = initStr;
    }

    public static DarkEdenActivity getActivity()
    {
        // The cast throws ClassCastException if the shared context is not a DarkEdenActivity.
        return (DarkEdenActivity) DarkEdenActivity.getContext();
    }

    public void emptyCheck() {

        // Each field is checked on its own: non-empty values are kept as they are, and only null
        // or empty ones get this default.
        String defaultStr = NativeStrings.get(11657);

        if(market == null || market.isEmpty()) {
            market = defaultStr;
        }

        if(provider == null || provider.isEmpty()) {
            provider = defaultStr;
        }

        if(email == null || email.isEmpty()) {
            email = defaultStr;
        }

        if(nickName == null || nickName.isEmpty()) {
            nickName = defaultStr;
        }

        if(deviceModel == null || deviceModel.isEmpty()) {
            deviceModel = defaultStr;
        }

        if(deviceOS == null || deviceOS.isEmpty()) {
            deviceOS = defaultStr;
        }

        if(deviceLanguage == null || deviceLanguage.isEmpty()) {
            deviceLanguage = defaultStr;
        }

        if(advertisingId == null || advertisingId.isEmpty()) {
            advertisingId = defaultStr;
        }

        if(fcmToken == null || fcmToken.isEmpty()) {
            fcmToken = defaultStr;
        }

    }

}
