package com.elsarix.core.utils;

import android.content.Intent;

/**
 * An extension context that can start an activity whose result comes back through the host.
 */
public interface IActivityResultExtensionContext
        extends IExtensionContext
{
    /**
     * The requestCode lets a result listener tell its own results apart from those of other
     * requests.
     */
    void startActivityForResult( Intent intent, int requestCode );

}
