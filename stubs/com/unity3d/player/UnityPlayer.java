// Stand-in for Unity's com.unity3d.player.UnityPlayer: no Unity engine here. Each message that the
// Android layer sends to the game is printed on one line and kept in `messages` for the start and tests.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** The activity Unity runs in; UnityPlayerActivity.onCreate sets it. */
    public static Activity currentActivity;

    /** Every message sent, oldest first, each {gameObject, method, message}. Safe to read from any thread. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

    /**
     * Unity calls the named method on the named GameObject; here nothing receives the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
        messages.add(new String[]{gameObject, method, message});
    }
}
