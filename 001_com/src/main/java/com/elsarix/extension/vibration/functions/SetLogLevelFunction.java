/*
 * Native function that reads an integer log level from the first argument and passes it to the
 * vibration controller. It always returns null, and any exception goes to the error handler.
 */
package com.elsarix.extension.vibration.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.vibration.VibrationContext;
import com.elsarix.extension.vibration.utils.Errors;

public class SetLogLevelFunction
        implements FREFunction
{
    @Override
    public FREObject call ( FREContext context, FREObject[] args )
    {
        try
        {
            int logLevel = args[0].getAsInt();

            ((VibrationContext)context).controller().setLogLevel( logLevel );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return null;
    }

}
