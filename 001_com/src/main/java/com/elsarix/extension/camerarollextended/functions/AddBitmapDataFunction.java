/*
 * Native function that saves a bitmap into a named album through the camera-roll controller's
 * assets service and returns whether the save succeeded. It does nothing and returns false unless
 * the context's v flag is true, and any exception makes it return null.
 */
package com.elsarix.extension.camerarollextended.functions;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class AddBitmapDataFunction
        implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            CameraRollExtendedContext cameraRollContext = ((CameraRollExtendedContext) context);

            boolean result = false;
            if (cameraRollContext.v)
            {
                Bitmap bitmap = FREImageUtils.getFREObjectAsBitmap((FREBitmapData) args[0]);
                String albumName = args[1].getAsString();
                // Turns a 0..1 fraction into an integer quality clamped to 0..100; for example
                // 0.856 gives floor(85.6) = 85, and 1.2 gives 100.
                int quality = Math.max(0, Math.min(100, (int) Math.floor( args[2].getAsDouble() * 100.0 )));
                String fileNamePrefix = args[3].getAsString();

                result = cameraRollContext.controller().assets().addBitmapData( bitmap, albumName, quality, fileNamePrefix );
            }

            return FREObject.newObject( result );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return null;
    }

}
