/*
 * Stand-in for the Unity engine (the host program that loads this plug-in): the activity that
 * Unity runs in, and the message that Unity delivers to a named game object, printed on one line.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        // No game object receives this, unlike in Unity, which calls the named method.
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
