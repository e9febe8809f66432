package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/** Stand-in for the game engine's side of the native callbacks of Background: each call is printed and kept. */
@Implements(className = "com.fenvilia.darkeden.Background")
public class ShadowBackground extends ShadowService {
    @Implementation
    protected static void OnBackgroundDisconnect() {
        Engine.call("Background.OnBackgroundDisconnect");
    }

    @Implementation
    protected static void OnBackgroundSendKeepAlive() {
        Engine.call("Background.OnBackgroundSendKeepAlive");
    }
}
