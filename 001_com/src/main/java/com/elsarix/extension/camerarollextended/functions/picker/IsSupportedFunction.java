/*
 * Native function that asks the camera-roll controller's permissionless picker whether it is
 * supported and returns that boolean. If the cast fails or any call throws, the exception goes to
 * the error handler and the function returns null.
 */
package com.elsarix.extension.camerarollextended.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class IsSupportedFunction
        implements FREFunction
{
    @Override
    public FREObject call ( final FREContext context, FREObject[] args)
    {
        try
        {
            CameraRollExtendedContext cameraRollContext = ((CameraRollExtendedContext) context);
            boolean result = cameraRollContext.controller().permissionlessPicker().isSupported();
            return FREObject.newObject( result );
        }
        catch (Exception e)
        {
            Errors.handleException(e );
        }
        return null;
    }

}
