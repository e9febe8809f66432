package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of CafeSdk: each call is printed and kept. */
@Implements(className = "com.fenvilia.CafeSdk")
public class ShadowCafeSdk {
    @Implementation
    protected static void nativeOnWidgetScreenshotClick() {
        Engine.call("CafeSdk.nativeOnWidgetScreenshotClick");
    }
}
