/*
 * Stand-in for Unity's UnityPlayer: the engine that hosts the game is not rebuilt here. It keeps
 * the current activity, and hands each message meant for the game to the log under the tag
 * "UnityPlayer", so that a run can read what the game got.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    private static final String Tag = "UnityPlayer";

    public static Activity currentActivity;

    /**
     * Only logs; Unity's native call runs the method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(Tag, gameObject + "." + method + ": " + message);
    }
}
