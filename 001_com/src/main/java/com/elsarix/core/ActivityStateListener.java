package com.elsarix.core;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;

/**
 * Base class for controllers that receive the AIR activity's results; a context registers it
 * with AndroidActivityWrapper and removes it when disposed.
 */
public class ActivityStateListener
        implements AndroidActivityWrapper.ActivityResultCallback
{
    /**
     * Does nothing by default; a subclass overrides it to act on the request codes it started
     * itself.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }

}
