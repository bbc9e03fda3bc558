/*
 * Serves the share extension's AIR context. It exposes one function, shareMultiple, builds one
 * ShareController on first request and keeps it until dispose(). It also forwards events to the
 * AIR host asynchronously.
 */
package com.elsarix.extension.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.share.controller.ShareController;
import com.elsarix.extension.share.functions.ShareMultipleFunction;

import java.util.HashMap;
import java.util.Map;

public class ShareContext
        extends FREContext
        implements IExtensionContext
{
    /**
     * Licence flag: sharing only happens while this is true.
     */
    public boolean v = false;

    private ShareController _shareController = null;



    /**
     * Lazy: after dispose() clears the field, the next call creates a new controller bound to this
     * context.
     */
    public ShareController shareController()
    {
        if (_shareController == null)
        {
            _shareController = new ShareController( this );
        }
        return _shareController;
    }


    @Override
    public void dispose()
    {
        // Nothing was registered with the activity wrapper, so dropping the reference is all there
        // is to release.
        _shareController = null;
    }


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "shareMultiple", new ShareMultipleFunction() );

        return functionMap;
    }


    @Override
    public void dispatchEvent( String code, String data )
    {
        dispatchStatusEventAsync( code, data );
    }

}
