/*
 * The methods are instance ones, so Robolectric runs them for whichever FireBaseSdk object gets
 * the call; each passes "FireBaseSdk." with the method name and its arguments, in declared order,
 * to Engine.call, and the object's own body is not run.
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of FireBaseSdk: each call is printed and kept. */
@Implements(className = "com.fenvilia.FireBaseSdk")
public class ShadowFireBaseSdk {
    @Implementation
    protected void OnLoginSuccess(String uid, String idToken, String provider) {
        Engine.call("FireBaseSdk.OnLoginSuccess", uid, idToken, provider);
    }

    @Implementation
    protected void OnLoginFail() {
        Engine.call("FireBaseSdk.OnLoginFail");
    }

    @Implementation
    protected void OnLoginUserInfo(String market, String provider, String email, String nickName, String deviceModel, String deviceOS, String deviceLanguage, String advertisingId, String fcmToken) {
        Engine.call("FireBaseSdk.OnLoginUserInfo", market, provider, email, nickName, deviceModel, deviceOS, deviceLanguage, advertisingId, fcmToken);
    }

    @Implementation
    protected void OnAutoLoginSuccess(String uid, String idToken, String provider) {
        Engine.call("FireBaseSdk.OnAutoLoginSuccess", uid, idToken, provider);
    }

    @Implementation
    protected void OnAutoLoginFail() {
        Engine.call("FireBaseSdk.OnAutoLoginFail");
    }

    @Implementation
    protected void OnDeleteSuccess() {
        Engine.call("FireBaseSdk.OnDeleteSuccess");
    }

    @Implementation
    protected void OnDeleteFail() {
        Engine.call("FireBaseSdk.OnDeleteFail");
    }

    @Implementation
    protected void OnLogOutSuccess() {
        Engine.call("FireBaseSdk.OnLogOutSuccess");
    }

    @Implementation
    protected void OnLogOutFail() {
        Engine.call("FireBaseSdk.OnLogOutFail");
    }

    @Implementation
    protected void OnAccountOutSuccess() {
        Engine.call("FireBaseSdk.OnAccountOutSuccess");
    }

    @Implementation
    protected void OnAccountOutFail() {
        Engine.call("FireBaseSdk.OnAccountOutFail");
    }

    @Implementation
    protected void OnAnonymousLinkSuccess(String type) {
        Engine.call("FireBaseSdk.OnAnonymousLinkSuccess", type);
    }

    @Implementation
    protected void OnAnonymousLinkFail() {
        Engine.call("FireBaseSdk.OnAnonymousLinkFail");
    }

    @Implementation
    protected void OnRefreshTokenConnectSuccess(String idToken) {
        Engine.call("FireBaseSdk.OnRefreshTokenConnectSuccess", idToken);
    }

    @Implementation
    protected void OnRefreshTokenConnectFail() {
        Engine.call("FireBaseSdk.OnRefreshTokenConnectFail");
    }

    @Implementation
    protected void OnFirebaseCustomLoginSuccess() {
        Engine.call("FireBaseSdk.OnFirebaseCustomLoginSuccess");
    }

    @Implementation
    protected void OnFirebaseCustomLoginFail() {
        Engine.call("FireBaseSdk.OnFirebaseCustomLoginFail");
    }
}
