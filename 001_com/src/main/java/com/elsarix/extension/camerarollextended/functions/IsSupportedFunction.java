/*
 * Native function that reports the camera-roll extension as supported; it ignores its arguments
 * and returns true, returning null only if creating the result object throws.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class IsSupportedFunction
        implements FREFunction
{
    public static String TAG = "IsSupportedFunction";



    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            return FREObject.newObject( true );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
