/*
 * Each LineSdk callback, per instance, hands "LineSdk." plus its name and all its arguments, in
 * declared order, to Engine.call instead of running the class's own body.
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of LineSdk: each call is printed and kept. */
@Implements(className = "com.fenvilia.LineSdk")
public class ShadowLineSdk {
    @Implementation
    protected void OnAutoLoginSuccess(String idToken, String email, String displayName, String photoUrl) {
        Engine.call("LineSdk.OnAutoLoginSuccess", idToken, email, displayName, photoUrl);
    }

    @Implementation
    protected void OnLoginSuccess(String idToken, String email, String displayName, String photoUrl) {
        Engine.call("LineSdk.OnLoginSuccess", idToken, email, displayName, photoUrl);
    }

    @Implementation
    protected void OnAutoLoginFail() {
        Engine.call("LineSdk.OnAutoLoginFail");
    }

    @Implementation
    protected void OnLoginFail() {
        Engine.call("LineSdk.OnLoginFail");
    }

    @Implementation
    protected void OnLoginSuccessAnonymousLink(String idToken, String email, String displayName, String photoUrl) {
        Engine.call("LineSdk.OnLoginSuccessAnonymousLink", idToken, email, displayName, photoUrl);
    }

    @Implementation
    protected void OnLogOutSuccess() {
        Engine.call("LineSdk.OnLogOutSuccess");
    }

    @Implementation
    protected void OnLogOutOnlySuccess() {
        Engine.call("LineSdk.OnLogOutOnlySuccess");
    }

    @Implementation
    protected void OnLogOutFail() {
        Engine.call("LineSdk.OnLogOutFail");
    }

    @Implementation
    protected void OnRefreshTokenConnectSuccess(String token) {
        Engine.call("LineSdk.OnRefreshTokenConnectSuccess", token);
    }

    @Implementation
    protected void OnRefreshTokenConnectFail() {
        Engine.call("LineSdk.OnRefreshTokenConnectFail");
    }

    @Implementation
    protected void OnLoginUserInfo(String Userid, String UserName, String status, String desc, String email, String AccessToken, String RefreshToken, String ExpiresInfo, String ImitatedBy, String Expires) {
        Engine.call("LineSdk.OnLoginUserInfo", Userid, UserName, status, desc, email, AccessToken, RefreshToken, ExpiresInfo, ImitatedBy, Expires);
    }
}
