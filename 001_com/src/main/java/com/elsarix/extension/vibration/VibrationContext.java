/*
 * Serves the vibration extension's AIR context. It registers only setLogLevel and lazily creates
 * one VibrationController bound to this context. It drops that controller on dispose() and
 * forwards events to the host asynchronously.
 */
package com.elsarix.extension.vibration;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.vibration.controller.VibrationController;
import com.elsarix.extension.vibration.functions.SetLogLevelFunction;

import java.util.HashMap;
import java.util.Map;

public class VibrationContext
        extends FREContext
        implements IExtensionContext
{
    private VibrationController _controller = null;



    public VibrationController controller()
    {
        if (_controller == null)
        {
            // Feedback generators live inside the controller, so any created before dispose() are
            // gone once the next call builds a new one.
            _controller = new VibrationController( this );
        }
        return _controller;
    }


    @Override
    public void dispose()
    {
        _controller = null;
    }


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "setLogLevel", new SetLogLevelFunction() );

        return functionMap;
    }


    @Override
    public void dispatchEvent( String code, String data )
    {
        dispatchStatusEventAsync( code, data );
    }

}
