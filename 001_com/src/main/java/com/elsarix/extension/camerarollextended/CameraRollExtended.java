package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension class that AIR loads; it creates the camera roll context.
 */
public class CameraRollExtended
        implements FREExtension
{
    @Override
    public void initialize()
    {
    }


    @Override
    public FREContext createContext( String contextType )
    {
        // contextType is ignored. Every call creates a new context, which builds its own
        // controller.
        return new CameraRollExtendedContext();
    }


    @Override
    public void dispose()
    {
    }

}
