/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * the context through which AIR calls functions by name and receives status events.
 */
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext
{
    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    /**
     * AIR delivers a StatusEvent with this code and level to the ActionScript side; here it is
     * printed on one line.
     */
    public void dispatchStatusEventAsync(String code, String level)
    {
        // Prints at once, whereas AIR delivers it asynchronously.
        System.out.println("StatusEvent code=" + code + " level=" + level);
    }
}
