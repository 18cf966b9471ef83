package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player: there is no engine here. It keeps each message sent to Unity, in
 * order, so that the host example and the tests can read what Unity received.
 */
public class UnityPlayer {
    /** Each message Unity received: game object, method, message. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[] {gameObject, method, message});
    }
}
