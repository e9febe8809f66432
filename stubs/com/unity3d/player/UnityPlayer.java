package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity player: UnitySendMessage records each message and prints it.
 */
public class UnityPlayer {

    public static final List<String[]> messages = new ArrayList<>();

    /**
     * The message is only recorded and printed here, while Unity delivers it to the game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, method, message});
        }
        System.out.println("unity <- " + gameObject + "." + method + "(" + message + ")");
    }
}
