/*
 * Robolectric binds these methods by class name to the static callbacks of ArcaneJniManager, so
 * the class's own bodies do not run; each sends Engine.call the key "ArcaneJniManager." plus the
 * method name, then its arguments in declared order, and returns nothing to the caller.
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of ArcaneJniManager: each call is printed and kept. */
@Implements(className = "com.fenvilia.darkeden.manager.ArcaneJniManager")
public class ShadowArcaneJniManager {
    @Implementation
    protected static void exitGame() {
        Engine.call("ArcaneJniManager.exitGame");
    }

    @Implementation
    protected static void setWifiRSSIState(int wifi) {
        Engine.call("ArcaneJniManager.setWifiRSSIState", wifi);
    }

    @Implementation
    protected static void completeVideo() {
        Engine.call("ArcaneJniManager.completeVideo");
    }

    @Implementation
    protected static void setMarket(String strToken) {
        Engine.call("ArcaneJniManager.setMarket", strToken);
    }

    @Implementation
    protected static void setLanguage(String strToken) {
        Engine.call("ArcaneJniManager.setLanguage", strToken);
    }

    @Implementation
    protected static void setProductType(int type) {
        Engine.call("ArcaneJniManager.setProductType", type);
    }

    @Implementation
    protected static void setRegId(String strToken) {
        Engine.call("ArcaneJniManager.setRegId", strToken);
    }

    @Implementation
    protected static void couponStatus(boolean isOK, String str) {
        Engine.call("ArcaneJniManager.couponStatus", isOK, str);
    }

    @Implementation
    protected static void checkPermission() {
        Engine.call("ArcaneJniManager.checkPermission");
    }

    @Implementation
    protected static void setBattery(int battery) {
        Engine.call("ArcaneJniManager.setBattery", battery);
    }

    @Implementation
    protected static void loginSuccess(String strId, String strAccessToken) {
        Engine.call("ArcaneJniManager.loginSuccess", strId, strAccessToken);
    }

    @Implementation
    protected static void loginFailed() {
        Engine.call("ArcaneJniManager.loginFailed");
    }

    @Implementation
    protected static void logoutSuccess() {
        Engine.call("ArcaneJniManager.logoutSuccess");
    }

    @Implementation
    protected static void logoutFailed() {
        Engine.call("ArcaneJniManager.logoutFailed");
    }

    @Implementation
    protected static void unregisterSuccess() {
        Engine.call("ArcaneJniManager.unregisterSuccess");
    }

    @Implementation
    protected static void loginLinkingSuccess() {
        Engine.call("ArcaneJniManager.loginLinkingSuccess");
    }

    @Implementation
    protected static void pingTest(int outTime, String destination) {
        Engine.call("ArcaneJniManager.pingTest", outTime, destination);
    }

    @Implementation
    protected static void initSuccess() {
        Engine.call("ArcaneJniManager.initSuccess");
    }

    @Implementation
    protected static void serverCheckSuccess() {
        Engine.call("ArcaneJniManager.serverCheckSuccess");
    }

    @Implementation
    protected static void serverCheckFailed(String str) {
        Engine.call("ArcaneJniManager.serverCheckFailed", str);
    }
}
