/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): it only holds the activity
 * that hosts the game, as Unity sets it when its player activity is created.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
