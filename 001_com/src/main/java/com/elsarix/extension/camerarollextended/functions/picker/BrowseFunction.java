/*
 * Native function that starts the permissionless picker. It parses the first argument as a JSON
 * string, fills a picker options object from it, and returns the picker's browse result as a
 * boolean.
 */
package com.elsarix.extension.camerarollextended.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.picker.PermissionlessPickerOptions;
import com.elsarix.extension.camerarollextended.utils.Errors;

import org.json.JSONObject;

public class BrowseFunction
        implements FREFunction
{
    @Override
    public FREObject call ( final FREContext context, FREObject[] args)
    {
        try
        {
            CameraRollExtendedContext cameraRollContext = ((CameraRollExtendedContext) context);

            String data = args[0].getAsString();

            // Malformed JSON throws here; the exception is caught below and the function returns
            // null instead of a boolean.
            JSONObject json = new JSONObject( data );

            PermissionlessPickerOptions options = new PermissionlessPickerOptions();
            options.fromJSONObject( json );

            boolean browsing = cameraRollContext.controller().permissionlessPicker().browse( options );

            return FREObject.newObject( browsing );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return null;
    }
}
