/*
 * Stand-in for the Adobe AIR runtime (the host program that loads this native extension):
 * gives extensions the AIR activity and hands its activity results to registered callbacks.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class AndroidActivityWrapper
{
    public interface ActivityResultCallback
    {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

    private final ArrayList<ActivityResultCallback> _resultCallbacks = new ArrayList<>();
    private Activity _activity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        return _instance;
    }

    public Activity getActivity()
    {
        return _activity;
    }

    void setActivity(Activity activity)
    {
        _activity = activity;
    }

    public void addActivityResultListener(ActivityResultCallback callback)
    {
        if (!_resultCallbacks.contains(callback))
            _resultCallbacks.add(callback);
    }

    public void removeActivityResultListener(ActivityResultCallback callback)
    {
        _resultCallbacks.remove(callback);
    }

    void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        for (ActivityResultCallback callback : new ArrayList<>(_resultCallbacks))
            callback.onActivityResult(requestCode, resultCode, intent);
    }
}
