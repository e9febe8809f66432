/*
 * Each GoogleInApp callback only hands "GoogleInApp." plus its name and arguments to Engine.call;
 * the class's own body is not run.
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of GoogleInApp: each call is printed and kept. */
@Implements(className = "com.fenvilia.GoogleInApp")
public class ShadowGoogleInApp {
    @Implementation
    protected void OnPurchaseSuccess(String devOrderId, String orderId, String productId, String billingToken) {
        Engine.call("GoogleInApp.OnPurchaseSuccess", devOrderId, orderId, productId, billingToken);
    }

    @Implementation
    protected void OnPurchaseFail() {
        Engine.call("GoogleInApp.OnPurchaseFail");
    }

    @Implementation
    protected void OnGoogleInAppData(String productId, String priceData) {
        Engine.call("GoogleInApp.OnGoogleInAppData", productId, priceData);
    }

    @Implementation
    protected void OnNoConsumeItem(String orderId, String productId, String billingToken) {
        Engine.call("GoogleInApp.OnNoConsumeItem", orderId, productId, billingToken);
    }

    @Implementation
    protected void OnNoConsumeItemClear() {
        Engine.call("GoogleInApp.OnNoConsumeItemClear");
    }

    @Implementation
    protected void OnConsumeSuccess(String OutToken) {
        Engine.call("GoogleInApp.OnConsumeSuccess", OutToken);
    }

    @Implementation
    protected void OnConsumeFail() {
        Engine.call("GoogleInApp.OnConsumeFail");
    }
}
