/*
 * Serves the camera roll extension's AIR context. It maps four function names to their handlers
 * and lazily builds one controller that all those calls share. It also passes events and activity
 * launches between that controller and the AIR host. Creating the controller registers its picker
 * for the AIR activity's results; dispose() unregisters it and drops the controller, so a later
 * controller() call builds and registers a new one.
 */
package com.elsarix.extension.camerarollextended;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.functions.AddBitmapDataFunction;
import com.elsarix.extension.camerarollextended.functions.IsSupportedFunction;
import com.elsarix.extension.camerarollextended.functions.picker.BrowseFunction;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class CameraRollExtendedContext
        extends FREContext
        implements IActivityResultExtensionContext
{
    public static final String TAG = CameraRollExtendedContext.class.getSimpleName();

    /**
     * Licence flag: functions that save only act while this is true.
     */
    public boolean v = false;

    /**
     * Null until the first controller() call, and null again after dispose().
     */
    private CameraRollExtendedController _controller = null;



    public CameraRollExtendedController controller()
    {
        // Creating and registering happen together, so each controller's picker is added once;
        // later calls return the same instance without registering again.
        if (_controller == null)
        {
            _controller = new CameraRollExtendedController( this );
            // The picker hears the AIR activity's results from here until dispose()
            AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller.permissionlessPicker() );
        }
        return _controller;
    }


    @Override
    public void dispose()
    {
        Logger.d( TAG, "dispose()" );
        // Without a controller nothing was registered, so there is nothing to remove.
        if (_controller != null)
        {
            // Removes the same picker instance that controller() added; this must run before the
            // field is cleared, since the picker is only reachable through the controller.
            AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller.permissionlessPicker() );
            _controller.dispose();
            _controller = null;
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map with new function instances is built on every call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "addBitmapData", new AddBitmapDataFunction() );

        // Fully qualified because the picker's IsSupportedFunction has the same simple name as the
        // imported one.
        functionMap.put( "picker_isSupported", new com.elsarix.extension.camerarollextended.functions.picker.IsSupportedFunction() );
        functionMap.put( "picker_browse", new BrowseFunction() );

        return functionMap;
    }


    //
    //  IActivityResultExtensionContext
    //

    @Override
    public void dispatchEvent( String code, String data )
    {
        // Queues the event for the AIR runtime, which delivers it after this call returns rather
        // than inside it.
        dispatchStatusEventAsync( code, data );
    }


    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        getActivity().startActivityForResult( intent, requestCode );
    }

}
