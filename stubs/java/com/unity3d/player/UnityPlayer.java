// Stand-in for Unity's UnityPlayer (the host engine, not rebuilt here): logs and prints each
// message that the SDK sends to a game object.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * This only logs and prints the line; Unity calls the named method on the named game object
     * with the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + " " + method + " " + message;
        Log.i("UnityPlayer", line);
        System.out.println(line);
    }
}
