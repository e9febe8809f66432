package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of the native callbacks of PlayNano: each call is printed and kept. */
@Implements(className = "com.fenvilia.PlayNano")
public class ShadowPlayNano {
    @Implementation
    protected static void MoveToStore() {
        Engine.call("PlayNano.MoveToStore");
    }
}
