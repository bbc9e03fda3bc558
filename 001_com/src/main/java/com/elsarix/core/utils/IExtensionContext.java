package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What a controller needs from the host: its activity, and a way to send events back to it.
 */
public interface IExtensionContext
{
    Activity getActivity();

    /**
     * Delivery may be asynchronous, so callers must not expect the event to have arrived when this
     * returns.
     */
    void dispatchEvent( String code, String data );

}
